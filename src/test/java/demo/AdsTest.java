/*
 * Tests the ad paths from JSBridge calls and from the "common.ad.test" broadcast to
 * XiaomiAdManager. With the stub SDK, a native ad is a labelled view in the game container and a
 * full-screen ad is a dialog with a close button. The helpers read the label of the native ad,
 * close the latest dialog after checking its kind, and send the broadcast before draining the main
 * looper.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.android.common.ad.XiaomiAdManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends GameTest {
	String nativeAdText() {
		// Child 0 is the engine view added at launch, so child 1 is the native ad.
		return ((TextView) container().getChildAt(1)).getText().toString();
	}

	static Dialog closeFullScreenAd(String kind) {
		Dialog ad = ShadowDialog.getLatestDialog();
		Button close = ad.findViewById(android.R.id.closeButton);
		// The stub labels the close button with the kind, so this assertion checks which kind of
		// ad was opened.
		assertEquals(kind + ": close", close.getText().toString());
		close.performClick();
		assertFalse(ad.isShowing());
		return ad;
	}

	void broadcast(Integer scene) {
		Intent intent = new Intent("common.ad.test");
		// With a null scene the extra is left out, which tests the receiver's default.
		if (scene != null)
			intent.putExtra("scene", scene);
		activity.sendBroadcast(intent);
		// Idling runs the broadcast receiver's work on the main looper before the test asserts.
		idle();
	}

	@Test
	public void nativeAdShowsOneAtATimeAndCloses() {
		// Both requests run before the idle. The count of 2 is the engine view plus one ad, which
		// shows the slot 4 view was replaced by slot 3.
		JSBridge.showNativeAd("4");
		JSBridge.showNativeAd("3");
		idle();
		assertEquals(2, container().getChildCount());
		assertEquals("Native ad, slot 3", nativeAdText());
		// After closing, only the engine view is left.
		JSBridge.closeNativeAd("");
		idle();
		assertEquals(1, container().getChildCount());
	}

	@Test
	public void interstitialAd() {
		JSBridge.showInterstitialAd("");
		idle();
		closeFullScreenAd("Interstitial ad");
	}

	@Test
	public void interstitialVideoAd() {
		JSBridge.showInterstitialVideoAd("");
		idle();
		closeFullScreenAd("Interstitial video ad");
	}

	@Test
	public void rewardVideoAd() {
		JSBridge.showRewardVideoAd("");
		idle();
		closeFullScreenAd("Reward video ad");
	}

	@Test
	public void testAdBroadcastPicksTheAdByScene() {
		// Scene 5 gives slot 5, and a broadcast with no scene gives slot 0. Scenes 20, 21 and 22
		// open the three full-screen kinds in that order.
		broadcast(5);
		assertEquals("Native ad, slot 5", nativeAdText());
		broadcast(null);
		assertEquals("Native ad, slot 0", nativeAdText());
		String[] kinds = {"Interstitial ad", "Interstitial video ad", "Reward video ad"};
		for (int i = 0; i < kinds.length; i++) {
			broadcast(20 + i);
			closeFullScreenAd(kinds[i]);
		}
		// Scene 23 opens no new dialog, and the last native ad stays, so the container still holds
		// two children.
		Dialog last = ShadowDialog.getLatestDialog();
		broadcast(23);
		assertSame(last, ShadowDialog.getLatestDialog());
		assertEquals(2, container().getChildCount());
	}

	@Test
	public void adLimitBlocksAdsAndSdkStartsOnce() {
		// As the assertions show, a login with "1" blocks both native and reward ads: the
		// container keeps only the engine view and the latest dialog is still the splash. A login
		// with "2" lets ads through again.
		JSBridge.requestLogin("1");
		JSBridge.showNativeAd("3");
		JSBridge.showRewardVideoAd("");
		idle();
		assertEquals(1, container().getChildCount());
		assertSame(MainActivity.mSplashDialog, ShadowDialog.getLatestDialog());
		JSBridge.requestLogin("2");
		JSBridge.showNativeAd("3");
		idle();
		assertEquals(2, container().getChildCount());
		// A second initSdk adds no MiAdSdk log line, because the started flag makes it return
		// early.
		int starts = ShadowLog.getLogsForTag("MiAdSdk").size();
		XiaomiAdManager.getInstance().initSdk(activity);
		assertEquals(starts, ShadowLog.getLogsForTag("MiAdSdk").size());
	}
}
