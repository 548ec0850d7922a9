// Stand-in for the LayaAir engine: no renderer; it gives a blank view and logs each call it gets.
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final View mView;

    public GameEngine(Context context) {
        mView = new View(context);
    }

    /**
     * The proxy is only logged by class name and then dropped; the real engine keeps it for
     * callbacks.
     */
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        Log.i(TAG, "set_runtime_proxy " + proxy.getClass().getName());
    }

    public void game_plugin_set_option(String key, String value) {
        Log.i(TAG, "set_option " + key + "=" + value);
    }

    public void game_plugin_init(int version) {
        Log.i(TAG, "init " + version);
    }

    public View game_plugin_get_view() {
        Log.i(TAG, "get_view");
        return mView;
    }

    public void game_plugin_onPause() {
        Log.i(TAG, "onPause");
    }

    public void game_plugin_onResume() {
        Log.i(TAG, "onResume");
    }

    public void game_plugin_onDestory() {
        Log.i(TAG, "onDestory");
    }
}
