/*
 * Stand-in for StartApp's StartAppNativeAd (com.startapp.android.publish.nativead), not served as
 * a usable jar. loadAd posts onReceiveAd(this) to the main thread, after which getNativeAds holds
 * one placeholder ad that says it is a stand-in.
 */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {

    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<NativeAdDetails>();

    public StartAppNativeAd(Context context) {
    }

    public void loadAd(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nativeAds.clear();
                nativeAds.add(new NativeAdDetails("Stand-in ad", "StartApp stand-in: no ad service here"));
                listener.onReceiveAd(StartAppNativeAd.this);
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
