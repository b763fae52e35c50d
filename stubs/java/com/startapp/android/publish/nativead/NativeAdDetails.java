/*
 * Stand-in for StartApp's NativeAdDetails (com.startapp.android.publish.nativead), not served as
 * a usable jar: one placeholder ad with a title, a description and no image. There is no ad
 * service: an impression reports nothing and a click only shows a Toast.
 */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

public class NativeAdDetails {

    private final String title;
    private final String description;

    NativeAdDetails(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getImageBitmap() {
        return null;
    }

    public void sendImpression(Context context) {
    }

    public void sendClick(Context context) {
        Toast.makeText(context, "Ad clicked: " + title, Toast.LENGTH_SHORT).show();
    }
}
