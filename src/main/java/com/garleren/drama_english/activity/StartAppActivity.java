/*
 * Lists native ads from the StartApp SDK through StartAppAdapter (rows from item_startapp). The ads
 * are requested once in onCreate and shown when onReceiveAd arrives; a tap on a row reports the
 * click to the SDK. The screen was opened sliding in from the left, so both the back button and
 * the system back close it with slide_show_right / slide_hide_right.
 */
package com.garleren.drama_english.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.garleren.drama_english.R;
import com.garleren.drama_english.models.StartAppAdapter;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.StartAppNativeAd;

public class StartAppActivity extends BaseActivity {
    ListView listview = null;
    StartAppAdapter adapter = null;
    StartAppNativeAd startAppNativeAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startapp);
        loadAds();

        ImageButton btnBack = (ImageButton) findViewById(R.id.startapp_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listview = (ListView) findViewById(R.id.startapp_list);

        //startapp native ads
        startAppNativeAd = new StartAppNativeAd(this);
        startAppNativeAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                adapter = new StartAppAdapter(StartAppActivity.this, R.layout.item_startapp, startAppNativeAd.getNativeAds(), new StartAppAdapter.MyListener() {
                    @Override
                    public void clickitem(NativeAdDetails details) {
                        details.sendClick(StartAppActivity.this);
                    }
                });
                listview.setAdapter(adapter);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_show_right, R.anim.slide_hide_right);
    }
}
