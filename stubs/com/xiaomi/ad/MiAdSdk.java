// Stand-in for Xiaomi's ad SDK (an ad service, not rebuilt): a native ad is a plain labelled view,
// a full-screen ad a plain dialog that the user closes.
package com.xiaomi.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MiAdSdk {
    private static final String TAG = "MiAdSdk";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static View createNativeAdView(Context context, int slot) {
        TextView view = new TextView(context);
        view.setText("Native ad, slot " + slot);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.YELLOW);
        return view;
    }

    public static void showFullScreenAd(Activity activity, String kind) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Button close = new Button(activity);
        close.setId(android.R.id.closeButton);
        close.setText(kind + ": close");
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(close);
        dialog.show();
    }
}
