/*
 * Initializes the ActiveAndroid framework when the application starts, before any activity is
 * created.
 */
package com.garleren.drama_english.activity;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize the Active Android framework
        ActiveAndroid.initialize(this);
    }
}
