/*
 * A single shared instance holds all ad state. initSdk starts the SDK at most once and init
 * supplies the activity and container, and the two can be called in either order. Each show call
 * checks canShow first and drops the request when it fails; nothing is queued. Native ads are
 * views placed in the container, with one kept at a time. Full-screen ads go straight to the SDK
 * with a label naming their kind.
 */
package com.android.common.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.xiaomi.ad.MiAdSdk;

/**
 * Drives Xiaomi's ad SDK for the game: native ads inside the game container, full-screen ads over
 * the activity. Nothing shows before the SDK is started and init has given the activity, nor while
 * the ad limit is on.
 */
public class XiaomiAdManager {
	private static XiaomiAdManager sInstance = null;
	private boolean mSdkStarted = false;
	private boolean mAdLimit = false;
	private Activity mActivity = null;
	private RelativeLayout mContainer = null;
	private View mNativeAd = null;

	/**
	 * Synchronized so that two first calls racing on different threads still create only one
	 * instance.
	 */
	public static synchronized XiaomiAdManager getInstance() {
		if (sInstance == null)
			sInstance = new XiaomiAdManager();
		return sInstance;
	}

	public void initSdk(Context context) {
		Log.v("XiaomiAd", "initSdk");
		// A repeated call returns here, so the SDK's init runs once per process however many
		// callers reach this method.
		if (mSdkStarted)
			return;
		// The application context is passed so the SDK is not handed the activity.
		MiAdSdk.init(context.getApplicationContext());
		mSdkStarted = true;
	}

	public void init(Activity activity, RelativeLayout container) {
		mActivity = activity;
		mContainer = container;
	}

	public void setAdLimit(boolean limit) {
		mAdLimit = limit;
	}

	private boolean canShow() {
		// All three conditions are needed, and they can be met in any order: SDK started, activity
		// given, limit off.
		return mSdkStarted && mActivity != null && !mAdLimit;
	}

	public void showNativeAd(int slot) {
		if (!canShow())
			return;
		// The previous native ad is removed first. Showing slot 4 and then slot 3 leaves only the
		// slot 3 view in the container.
		closeNativeAd();
		mNativeAd = MiAdSdk.createNativeAdView(mActivity, slot);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mContainer.addView(mNativeAd, params);
	}

	/**
	 * Safe to call when no native ad is shown; nothing happens then.
	 */
	public void closeNativeAd() {
		if (mNativeAd != null) {
			mContainer.removeView(mNativeAd);
			mNativeAd = null;
		}
	}

	public void showInterstitialAd() {
		showFullScreenAd("Interstitial ad");
	}

	public void showInterstitialVideoAd() {
		showFullScreenAd("Interstitial video ad");
	}

	public void showRewardVideoAd() {
		showFullScreenAd("Reward video ad");
	}

	/**
	 * The kind string is passed to the SDK unchanged, and each public show method supplies a
	 * different one.
	 */
	private void showFullScreenAd(String kind) {
		if (canShow())
			MiAdSdk.showFullScreenAd(mActivity, kind);
	}
}
