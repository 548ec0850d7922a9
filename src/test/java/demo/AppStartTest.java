/*
 * Checks what launching MainActivity leaves behind: the game SDK initialised before the ad SDK,
 * the splash shown, the engine driven in a set order, and a receiver registered for the ad test
 * broadcast.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.common.ad.XiaomiAdManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends GameTest {
	@Test
	public void appStartInitsGameSdkThenAdSdk() {
		assertTrue(logs("MiCommplatform").startsWith("Init YOUR_MI_APP_ID\n"));
		// The order is the game SDK's init callback, then the ad SDK start, then the end of the
		// SDK splash.
		assertTrue(logs("XiaomiAd").startsWith("MISDK Init success\ninitSdk\nMISDK onMiSplashEnd\n"));
		assertTrue(GameApplication.miSplashEnd);
	}

	@Test
	public void gameScreenShowsSplashAndEngineView() {
		assertTrue(MainActivity.mSplashDialog.isShowing());
		// Setup resumes the activity, so the engine's log ends with onResume after init and
		// get_view.
		assertEquals("set_runtime_proxy demo.RuntimeProxy\nset_option localize=true\n"
				+ "set_option gameUrl=http://stand.alone.version/index.js\ninit 3\nget_view\nonResume\n",
				logs("GameEngine"));
		// At launch the only child is the engine view; a native ad makes it two.
		assertEquals(1, container().getChildCount());
		XiaomiAdManager.getInstance().showNativeAd(1);
		assertEquals(2, container().getChildCount());
		assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(receiver -> receiver.getIntentFilter().hasAction("common.ad.test")));
	}

	@Test
	public void lifecycleReachesEngine() {
		// The log is cleared so that only the lifecycle calls below are compared; "onDestory" is
		// the engine method's own spelling.
		ShadowLog.clear();
		controller.pause().resume().destroy();
		assertEquals("onPause\nonResume\nonDestory\n", logs("GameEngine"));
	}
}
