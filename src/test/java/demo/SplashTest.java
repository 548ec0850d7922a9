/*
 * Tests that JSBridge's splash calls reach the splash dialog: the percent text, dismissal, text
 * visibility, tip rotation, and colours. Each call is followed by draining the main looper, and
 * the results are read from the dialog's views or its window.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hx.qmfcwapk.mi.R;

import org.json.JSONArray;
import org.junit.Test;

import java.time.Duration;

public class SplashTest extends GameTest {
	TextView percent() {
		return MainActivity.mSplashDialog.findViewById(R.id.splash_percent);
	}

	TextView tip() {
		return MainActivity.mSplashDialog.findViewById(R.id.splash_tip);
	}

	@Test
	public void loadingShowsTruncatedPercent() {
		// 42.9 becomes "42%", so the fraction is truncated, not rounded.
		JSBridge.loading(42.9);
		idle();
		assertEquals("42%", percent().getText().toString());
	}

	@Test
	public void hideSplashDismissesIt() {
		JSBridge.hideSplash();
		idle();
		assertFalse(MainActivity.mSplashDialog.isShowing());
	}

	@Test
	public void textInfoHidesAndShowsTexts() {
		JSBridge.showTextInfo(false);
		idle();
		assertEquals(View.INVISIBLE, percent().getVisibility());
		assertEquals(View.INVISIBLE, tip().getVisibility());
		JSBridge.showTextInfo(true);
		idle();
		assertEquals(View.VISIBLE, percent().getVisibility());
		assertEquals(View.VISIBLE, tip().getVisibility());
	}

	@Test
	public void tipsRotateAndAnUnreadableListIsDropped() throws Exception {
		// The first tip shows at once and the second after three seconds.
		JSBridge.setTips(new JSONArray("[\"a\",\"b\"]"));
		idle();
		assertEquals("a", tip().getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("b", tip().getText().toString());
		// A list holding a null is dropped without stopping the old rotation. The index is now 2,
		// and 2 % 2 = 0, so after three more seconds the old tip "a" comes back rather than "c".
		JSBridge.setTips(new JSONArray().put("c").put((Object) null));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("a", tip().getText().toString());
	}

	@Test
	public void fontColourColoursBothTexts() {
		// The hex string "#ff0000" parses to Color.RED, and both texts take that colour.
		JSBridge.setFontColor("#ff0000");
		idle();
		assertEquals(Color.RED, percent().getCurrentTextColor());
		assertEquals(Color.RED, tip().getCurrentTextColor());
	}

	@Test
	public void bgColourColoursTheSplash() {
		JSBridge.bgColor("#00ff00");
		idle();
		// The colour is set as the dialog window's background, not on a view.
		ColorDrawable background = (ColorDrawable) shadowOf(MainActivity.mSplashDialog.getWindow()).getBackgroundDrawable();
		assertEquals(Color.GREEN, background.getColor());
	}
}
