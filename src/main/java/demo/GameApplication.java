/*
 * Sets up the game-center SDK when the process starts. It builds the shared MiAppInfo and passes
 * it to MiCommplatform.Init. When the SDK reports that its init process has finished, it starts
 * the ad manager's SDK. The SDK's splash-end callback sets the static miSplashEnd flag, which
 * other code can read.
 */
package demo;

import android.app.Application;
import android.util.Log;

import com.android.common.ad.XiaomiAdManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class GameApplication extends Application {
	static public MiAppInfo appInfo = null;
    static public boolean miSplashEnd = false;
    public void onCreate() {
        super.onCreate();
        appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");// 小米游戏中心分配的 appId
        appInfo.setAppKey("YOUR_MI_APP_KEY");// 小米游戏中心分配的 appKey
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
			@Override
			public void finishInitProcess(List<String> list, int code) {
				Log.v("XiaomiAd", "MISDK Init success");
				XiaomiAdManager.getInstance().initSdk(GameApplication.this);
			}
			@Override
			public void onMiSplashEnd() {
				miSplashEnd = true;
				Log.v("XiaomiAd", "MISDK onMiSplashEnd");
			}
		});
    }
}
