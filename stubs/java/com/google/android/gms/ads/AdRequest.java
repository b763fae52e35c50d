/*
 * Stand-in for AdMob's AdRequest (com.google.android.gms:play-services-ads), not served as a
 * usable jar. It carries nothing: the stand-in ad views serve no ads.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
