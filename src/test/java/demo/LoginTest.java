/*
 * Tests login through JSBridge, the handling of login result codes, the back-key exit, and the
 * update and network check. The login helper asks for a login, drains the looper, and then answers
 * the activity's permission request, code 100, with every permission granted. Process death is
 * read from Robolectric's process shadow, and dialogs are answered through the latest alert
 * dialog.
 */
package demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import layaair.game.config.config;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class LoginTest extends GameTest {
	String[] login(String param) {
		JSBridge.requestLogin(param);
		idle();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(100, request.requestCode);
		// A new int array is all zeros, and zero is PERMISSION_GRANTED, so every permission is
		// answered as granted.
		activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[request.requestedPermissions.length]);
		return request.requestedPermissions;
	}

	static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/**
	 * Both the key-down and the key-up are sent, so the activity sees a full back press.
	 */
	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void loginAgreesAsksPermissionsAndKeepsTheSession() {
		String[] asked = login("1");
		// The activity asks for exactly these three permissions, in this order.
		assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET}, asked);
		// The user's agreement is reported to the game SDK before miLogin is called.
		assertTrue(logs("MiCommplatform").endsWith("onUserAgreed\nmiLogin\n"));
		// The login request is logged before the ad SDK starts, as the tested order shows.
		assertTrue(logs("XiaomiAd").contains("requestLogin:1\ninitSdk\n"));
		assertTrue(logs("XiaomiAd").endsWith("login success\n"));
	}

	@Test
	public void onlyCodes0AndMinus18006KeepTheProcess() {
		// -18006 counts as success like 0. The later call with -1 shows that any other code kills
		// the process.
		MiCommplatform.loginResultCode = -18006;
		login("0");
		assertTrue(logs("XiaomiAd").endsWith("login success\n"));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		MiCommplatform.loginResultCode = -1;
		// Even empty permission arrays lead to a login attempt, which here fails with -1.
		activity.onRequestPermissionsResult(100, new String[0], new int[0]);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backAfterLoginAsksBeforeExit() {
		login("0");
		back();
		// Cancel makes the stub report 10000 and the process lives. Exit reports 10001, which
		// kills the process without finishing the activity.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		back();
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backWithoutSessionFinishes() {
		// With no login session, back finishes the activity instead of asking.
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void updateCheckStartsEngineOnlineAndAsksForNetworkOffline() {
		ShadowLog.clear();
		// Online, the stub updater answers 1, so the check goes on to start the engine with
		// version 3.
		activity.checkApkUpdate(activity);
		assertTrue(logs("GameEngine").contains("init 3\n"));
		// A null active network counts as offline, so the check shows a dialog instead.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		activity.checkApkUpdate(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button opens the wireless settings for a result, using AR_CHECK_UPDATE as
		// the request code.
		click(AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
		assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
		// Returning from settings repeats the check, which shows a new dialog; its negative button
		// finishes the activity.
		activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, Activity.RESULT_CANCELED, null);
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// With network checking off, isOpenNetwork answers true even while offline.
		config.GetInstance().m_bCheckNetwork = false;
		assertTrue(activity.isOpenNetwork(activity));
	}
}
