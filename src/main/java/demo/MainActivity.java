/*
 * Hosts the game. onCreate sets full-screen window flags and shows the splash dialog. It then
 * builds the engine plugin, puts its view into the layout, gives that container to the ad manager
 * and registers a receiver that maps a scene number to an ad. The isLoad flag, set at the end of
 * initEngine, gates the plugin's pause, resume and destroy calls. Login begins in requestLogin: it
 * checks runtime permissions, waits for the permission result if any are missing, then logs in
 * through MiCommplatform. The session id from that login later routes Back to the SDK exit dialog.
 * An update check can show a network-settings dialog and re-enter through onActivityResult.
 */
package demo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.android.common.ad.XiaomiAdManager;
import com.hx.qmfcwapk.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

public class MainActivity extends Activity {
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;

	/**
	 * Turns true only after mPlugin has been created, so lifecycle callbacks that check it do not
	 * reach a null plugin.
	 */
	boolean isLoad = false;
	boolean isExit = false;
	
	// 设计自动发布流程
	public static final int AR_CHECK_UPDATE = 1;// 检测APK更新
	private static final int REQUEST_PERMISSIONS_CODE = 100;
	/**
	 * Static so that JSBridge can reach the splash dialog without holding an Activity; each
	 * onCreate replaces it.
	 */
	public static SplashDialog mSplashDialog = null;
	
	/**
	 * Stays null until a login is accepted, and onKeyDown tests whether it is empty.
	 */
	private String mSessionId = null;
	/**
	 * Gathers the permissions not yet granted so they can be requested in one batch.
	 */
	private List<String> mNeedRequestPMSList = new ArrayList<>();
	private BroadcastReceiver receiver = null;
	
	@RequiresApi(api = Build.VERSION_CODES.M)
	private void checkAndRequestPermissions() {
		if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (checkSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.INTERNET);
		}
		// With nothing to request, login starts at once. Otherwise login waits for
		// onRequestPermissionsResult with REQUEST_PERMISSIONS_CODE.
		if (mNeedRequestPMSList.size() == 0) {
			miLogin();
		}else {
			String[] permissions = new String[mNeedRequestPMSList.size()];
			mNeedRequestPMSList.toArray(permissions);
			requestPermissions(permissions, REQUEST_PERMISSIONS_CODE);
		}
	}

	// dp 转换为像素
	private int dp2Pixel(int dp) {
		// Scales against the 160 dpi baseline using integer math, multiplying first. At 480 dpi,
		// 10 dp gives 10*480/160 = 30 px.
		return dp * getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}
	
	@RequiresApi(api = Build.VERSION_CODES.M)
	private boolean hasNecessaryPMSGranted() {
		// From Android 10 (Q) on, this passes without READ_PHONE_STATE. Below that, the grant of
		// that one permission decides the result.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return true;
		} else if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}
	
	private void miLogin() {
		MiCommplatform.getInstance().miLogin(MainActivity.this, new OnLoginProcessListener() {
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				Log.v("XiaomiAd", "finishLoginProcess: code=" + code + ",msg=" + (accountInfo!=null?accountInfo.getUid():"unknow"));
				// 0 和 -18006 按登录成功处理，其余返回码直接关闭游戏
				if (code != 0 && code != -18006) {
					// Any code other than the two accepted ones ends the app's process from inside
					// the login callback.
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					// Storing the session id is what later makes Back open the SDK exit dialog.
					mSessionId = accountInfo.getSessionId();
					Log.v("XiaomiAd", "finishLoginProcess: login success");
				}
			}
		});
	}
	
	/***
	 * 检测更新
	 * @param context
	 */
	public void checkApkUpdate(Context context) {
		// 读取程序的配置文件
		InputStream ins = this.getClass().getResourceAsStream("/assets/config.ini");
		// Config has to be loaded here because the overload below reads IsHandleUpdateAPK and
		// isOpenNetwork reads m_bCheckNetwork.
		config.GetInstance().init(ins);

		// 程序初始化，检测是否需要更新游戏
		// 然后决定是否调用initEngine去进入游戏
		// 如果不需要，则直接initEngine
		checkApkUpdate(context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer integer) {
				if (integer == 1) {
					initEngine();// 检测更新完成，开始加载引擎
				} else {
					finish();// 结束自己
				}
			}
		});
	}
	
	public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
		// 判断网络
		if (isOpenNetwork(context)) {
			// 程序是否需要自己处理更新
			if (!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {// 插件内实现升级
				Log.e("0","==============Java流程 checkApkUpdate");
				// AutoUpdateAPK reports through this wrapper, which forwards its integer
				// unchanged.
				new AutoUpdateAPK(context, new ValueCallback<Integer>() {
					@Override
					public void onReceiveValue(Integer integer) {
						Log.e("", ">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(integer);
					}
				});
			} else {// 不要自己管理版本更新控制
				Log.e("0","==============Java流程 checkApkUpdate 不许要自己管理update");
				callback.onReceiveValue(1);// 检测更新完成，开始加载引擎
			}
		} else {// 没有网络
			// Offline, the callback is not called here. The dialog either finishes the activity or
			// returns through onActivityResult, which reruns the whole check.
			settingNetwork(context, AR_CHECK_UPDATE);
		}
	}

	public void initEngine() {
		// 实现IRuntime接口对象，并传入引擎
		mProxy = new RuntimeProxy(this);

		// 创建游戏引擎插件，IRuntime接口对象通过 game_plugin_set_runtime_proxy 传递给游戏引擎
		mPlugin = new GameEngine(this);
		// The proxy and options are set before game_plugin_init, and the view is fetched only
		// after init.
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "true");
		mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
		
		// 调用 game_plugin_init，初始化与游戏相关的配置
		mPlugin.game_plugin_init(3);

		// 调用 game_plugin_get_view 获得游戏View
		View gameView = mPlugin.game_plugin_get_view();

		/* 将 game_plugin_get_view 获得的View添加到主布局中 */
		setContentView(R.layout.common_game_root);
		// game_container exists only once setContentView has inflated the layout. The ad manager
		// gets the same container that holds the game view.
		RelativeLayout containerLayout = this.findViewById(R.id.game_container);
		containerLayout.addView(gameView);
		XiaomiAdManager.getInstance().init(this, containerLayout);
		isLoad = true;
	}

	public boolean isOpenNetwork(Context context) {
		// With network checking turned off in the config, the device always counts as online.
		if(!config.GetInstance().m_bCheckNetwork)
			return true;
		
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Online only when an active network exists and reports both available and connected.
		return !(connManager.getActiveNetworkInfo() == null || !connManager.getActiveNetworkInfo().isAvailable() || !connManager.getActiveNetworkInfo().isConnected());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only AR_CHECK_UPDATE is handled: coming back from settings reloads the config and reruns
		// the network and update check. Other request codes are ignored.
		switch (requestCode) {
		case (AR_CHECK_UPDATE): {
			checkApkUpdate(this);
			return;
		}
		}
	}

	/** Called when the activity is first created. */
	@SuppressLint("InlinedApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// 可以使用到刘海区域
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// layoutInDisplayCutoutMode exists from Android 9 (P). SHORT_EDGES lets the content
			// extend into a cutout on the short edges.
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}
		super.onCreate(savedInstanceState);
		
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
			// 沉浸式全屏，隐藏系统栏
			final View decorView = getWindow().getDecorView();
		    // IMMERSIVE_STICKY lets bars that are swiped in hide again by themselves. The LAYOUT_
		    // flags lay the content out as if the bars were absent, so it does not shift when they
		    // appear.
		    final int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
		        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
		        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
		        View.SYSTEM_UI_FLAG_FULLSCREEN |
		        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
		        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		    decorView.setSystemUiVisibility(uiOptions);
		}
		
		// Both statics are set before the engine starts, and the splash is already showing while
		// the engine loads.
		JSBridge.mMainActivity = this;
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();
		
		initEngine();
		IntentFilter filter = new IntentFilter();
		filter.addAction("common.ad.test");
		receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// Scenes below 20, including 0 when the extra is missing, show the native ad of
				// that number, so 5 shows native ad 5. Scene 20 shows an interstitial, 21 an
				// interstitial video and 22 a rewarded video. 23 and above do nothing.
				int scene = intent.getIntExtra("scene", 0);
				if(scene<20){
					XiaomiAdManager.getInstance().showNativeAd(scene);
				}else{
					if(scene==20){
						XiaomiAdManager.getInstance().showInterstitialAd();
					}else if(scene==21){
						XiaomiAdManager.getInstance().showInterstitialVideoAd();
					}else if(scene==22){
						XiaomiAdManager.getInstance().showRewardVideoAd();
					}
				}
			}
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From Android 13 (TIRAMISU) the export flag can be passed. RECEIVER_NOT_EXPORTED
			// keeps other apps from sending "common.ad.test" here.
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering happens before the isLoad check, so the receiver is released even if the
		// engine never loaded.
		unregisterReceiver(receiver);
		if (!isLoad)
			return;
		mPlugin.game_plugin_onDestory();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// Before a login succeeds, Back gets the default handling. After it, the SDK exit dialog
		// decides.
		if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(mSessionId)) {
			MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
				@Override
				public void onExit(int code) {
					// 10001：确认退出游戏
					if (code == 10001) {
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}
			});
			// Back is consumed even if the player cancels the exit dialog, so the activity stays
			// open.
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!isLoad)
			return;
		
		mPlugin.game_plugin_onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == REQUEST_PERMISSIONS_CODE) {
			// 只要读取手机状态权限通过就可以
			if (hasNecessaryPMSGranted()) {
				// The ad SDK starts only when phone state is granted or the device runs Android
				// 10+, but login runs next either way.
				XiaomiAdManager.getInstance().initSdk(this);
			}
			miLogin();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isLoad)
			return;

		mPlugin.game_plugin_onResume();
	}

	public void requestLogin(boolean adLimit) {
		// The ad limit and onUserAgreed both reach the SDKs before any permission request or
		// login.
		XiaomiAdManager.getInstance().setAdLimit(adLimit);
		MiCommplatform.getInstance().onUserAgreed(this);
		// Runtime permissions exist from Android 6.0. On older versions permissions are granted at
		// install, so login starts directly.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {// 23
			checkAndRequestPermissions();
		}else {
			miLogin();
		}
	}

	public void settingNetwork(final Context context, final int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("连接失败，请检查网络或与开发商联系")
				.setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent intent = null;
							// Build.VERSION.SDK is the API level as a string. Above
							// GINGERBREAD_MR1 (10) the public wireless-settings action is used;
							// otherwise the Settings component is named directly.
							if (Integer.valueOf(Build.VERSION.SDK).intValue() > Build.VERSION_CODES.GINGERBREAD_MR1) {
								intent = new Intent(
										Settings.ACTION_WIRELESS_SETTINGS);
							} else {
								intent = new Intent();
								intent.setComponent(new ComponentName(
										"com.android.settings",
										"com.android.settings.WirelessSettings"));
								intent.setAction("android.intent.action.VIEW");
							}

							((Activity) context).startActivityForResult(intent,
									requestCode);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		builder.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining finishes the activity, so an offline player who refuses
						// settings does not get into the game.
						dialog.cancel();
						((Activity) context).finish();
					}
				});
		AlertDialog dialog = builder.create();
		// Touches outside the dialog do not dismiss it; only the two buttons or Back close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
