/*
 * Base class for the app tests. Before each test it resets the state that can outlive a test,
 * namely the ad manager's limit and the stub login code, and then launches MainActivity. Its
 * helpers drain the main looper, join a tag's log messages, and find the game container.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.android.common.ad.XiaomiAdManager;
import com.hx.qmfcwapk.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Robolectric has created GameApplication; each test then launches MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void launch() {
		// The ad manager is a singleton that can keep a limit set by an earlier test.
		XiaomiAdManager.getInstance().setAdLimit(false);
		MiCommplatform.loginResultCode = 0;
		// setup() takes the activity through create, start and resume, so the engine has been
		// resumed before any test runs.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			text.append(item.msg).append('\n');
		return text.toString();
	}

	RelativeLayout container() {
		return activity.findViewById(R.id.game_container);
	}
}
