/*
 * Stand-in for AdMob's NativeExpressAdView (com.google.android.gms:play-services-ads), not served as a
 * usable jar. An empty view that loads like the AdView stand-in: no ad, only onAdLoaded().
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
