/*
 * Stand-in for AdMob's InterstitialAd (com.google.android.gms:play-services-ads), not served as a
 * usable jar. loadAd serves no ad, it only posts onAdLoaded() of the listener set at the time the
 * post runs to the main thread; show() opens a plain, cancelable dialog saying "Ad (stand-in)".
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAd {

    private final Context context;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        TextView text = new TextView(context);
        text.setText("Ad (stand-in)");
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(text);
        dialog.setCancelable(true);
        dialog.show();
    }
}
