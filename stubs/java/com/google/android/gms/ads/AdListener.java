/*
 * Stand-in for AdMob's AdListener (com.google.android.gms:play-services-ads), not served as a
 * usable jar. Callers override what they need; both callbacks do nothing here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
