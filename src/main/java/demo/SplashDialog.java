/*
 * A non-cancellable, full-screen dialog with two text views, one for the loading percent and one
 * for the tips. setTips starts a tip rotation that reposts itself on the tip view every three
 * seconds. Both setTips and dismissSplash remove that callback, so only one rotation runs at a
 * time and none runs once the splash is gone.
 */
package demo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.hx.qmfcwapk.mi.R;

/**
 * The full-screen splash shown over the game while it loads: the loading percent and the tips,
 * one at a time.
 */
public class SplashDialog extends Dialog {
	private static final long TIP_INTERVAL_MS = 3000;
	private final TextView mPercentText;
	private final TextView mTipText;
	private String[] mTips = new String[0];
	private int mTipIndex = 0;

	/**
	 * The tip index only grows, and the modulo wraps it. With tips a and b this shows a (index
	 * becomes 1), then b after 3 s (index 2), then 2 % 2 = 0, which gives a again. An empty list
	 * returns without reposting, which stops the rotation.
	 */
	private final Runnable mNextTip = new Runnable() {
		@Override
		public void run() {
			if (mTips.length == 0)
				return;
			mTipText.setText(mTips[mTipIndex % mTips.length]);
			mTipIndex++;
			mTipText.postDelayed(this, TIP_INTERVAL_MS);
		}
	};

	public SplashDialog(Activity activity) {
		super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.splash_dialog);
		setCancelable(false);
		mPercentText = findViewById(R.id.splash_percent);
		mTipText = findViewById(R.id.splash_tip);
	}

	public void showSplash() {
		show();
	}

	public void dismissSplash() {
		// Removing the callback before dismissing stops the self-reposting runnable from running
		// on after the dialog is gone.
		mTipText.removeCallbacks(mNextTip);
		dismiss();
	}

	public void setPercent(int percent) {
		// The percent is an int, so a caller with a fraction must convert it first; 42 shows as
		// "42%".
		mPercentText.setText(percent + "%");
	}

	public void showTextInfo(boolean show) {
		// INVISIBLE rather than GONE, so the two texts keep their layout space while hidden.
		int visibility = show ? View.VISIBLE : View.INVISIBLE;
		mPercentText.setVisibility(visibility);
		mTipText.setVisibility(visibility);
	}

	public void setTips(String[] tips) {
		// Clears any pending tip first, so an old and a new rotation never run together. The run
		// call below shows the first new tip at once rather than after three seconds.
		mTipText.removeCallbacks(mNextTip);
		mTips = tips;
		mTipIndex = 0;
		mNextTip.run();
	}

	public void setFontColor(int color) {
		mPercentText.setTextColor(color);
		mTipText.setTextColor(color);
	}

	public void setBackgroundColor(int color) {
		getWindow().setBackgroundDrawable(new ColorDrawable(color));
	}
}
