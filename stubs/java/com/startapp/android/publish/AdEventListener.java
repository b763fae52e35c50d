/*
 * Stand-in for StartApp's AdEventListener (com.startapp.android.publish), not served as a usable
 * jar: told when an ad load ends.
 */
package com.startapp.android.publish;

public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
