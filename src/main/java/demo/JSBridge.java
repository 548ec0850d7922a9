/*
 * Static entry points through which the game's script side reaches native code. Each one posts a
 * Runnable to a main-looper Handler, so splash changes, ad requests and login run on the UI
 * thread. Splash calls act on MainActivity.mSplashDialog and login acts on mMainActivity. Both are
 * static fields that MainActivity.onCreate fills in, so these calls depend on that having run
 * first. The methods whose names contain Oppo only log or do nothing.
 */
package demo;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.common.ad.XiaomiAdManager;

import org.json.JSONArray;
import org.json.JSONException;

public class JSBridge {
	/**
	 * Bound to the main looper, so every Runnable posted below runs on the UI thread in the order
	 * it was posted.
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	public static MainActivity mMainActivity = null;

	/**
	 * The int cast drops the fraction toward zero before the dialog sees it, so 42.9 shows as 42.
	 */
	public static void loading(final double percent){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.setPercent((int)percent);
			}
		});
	}

	public static void hideSplash(){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.dismissSplash();
			}
		});
	}
	public static void showTextInfo(final boolean show) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.showTextInfo(show);
			}
		});
	}

	public static void setTips(final JSONArray tips) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Copies the JSON array into a String[] before touching the dialog. A
					// JSONException is printed and skipped, so the dialog keeps its previous tips.
					String[] tipsStrings = new String[tips.length()];
					for(int i=0;i<tips.length();i++)
						tipsStrings[i] = tips.getString(i);
					
					MainActivity.mSplashDialog.setTips(tipsStrings);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void setFontColor(final String hexColor) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				// Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB", so "#FF0000"
				// gives opaque red. An unknown string makes it throw IllegalArgumentException on
				// the UI thread.
				MainActivity.mSplashDialog.setFontColor(Color.parseColor(hexColor));
			}
		});
	}
	public static void bgColor(final String hexColor) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(hexColor));
			}
		});
	}
	
	public static void openOppoGameCenter(String json) {
		Log.w("Bridge", "openOppoGameCenter");
    }
	public static void showNativeAd(final String id) {
		Log.v("XiaomiAd", "showNativeAd:" + id);
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				// The id arrives as text and is parsed on the UI thread, after the log line above
				// has already been written. A non-numeric id throws NumberFormatException there.
				XiaomiAdManager.getInstance().showNativeAd(Integer.valueOf(id));
			}
		});
	}
	public static void closeNativeAd(String param){
		Log.v("XiaomiAd", "closeNativeAd:" + param);
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				XiaomiAdManager.getInstance().closeNativeAd();
			}
		});
	}
	public static void playOppoVideo(String json) {
    }
	public static void playOppoInsert(String json) {
    }
	public static void playOppoNative(String json) {
    }
	public static void closeOppoNative(String json) {
    }
	
	public static void showRewardVideoAd(String param) {
		Log.v("XiaomiAd", "showRewardVideoAd:" + param);
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				XiaomiAdManager.getInstance().showRewardVideoAd();
			}
		});
	}
	public static void showInterstitialVideoAd(String param){
		Log.v("XiaomiAd", "showInterstitialVideoAd:" + param);
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				XiaomiAdManager.getInstance().showInterstitialVideoAd();
			}
		});
	}
	public static void showInterstitialAd(String param){
		Log.v("XiaomiAd", "showInterstitialAd:" + param);
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				XiaomiAdManager.getInstance().showInterstitialAd();
			}
		});
	}
	public static void requestLogin(final String param){
		Log.v("XiaomiAd", "requestLogin:" + param);
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				// Only the exact string "1" turns the ad limit on. Any other value, null included,
				// passes false.
				mMainActivity.requestLogin("1".equals(param));
			}
		});
	}
}
