/*
 * Shows a help page. The screen loads a banner ad and three native ads, sets up a back button that
 * closes the screen with a slide animation, and displays help.html from the app's assets in a
 * WebView with JavaScript enabled.
 */
package com.garleren.drama_english.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.garleren.drama_english.R;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        //admob
        final AdView bAdView = (AdView) findViewById(R.id.b_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bAdView.loadAd(adRequest);

        NativeExpressAdView nAdView1 = (NativeExpressAdView) findViewById(R.id.n_adView1);
        AdRequest request1 = new AdRequest.Builder().build();
        nAdView1.loadAd(request1);

        NativeExpressAdView nAdView2 = (NativeExpressAdView) findViewById(R.id.n_adView2);
        AdRequest request2 = new AdRequest.Builder().build();
        nAdView2.loadAd(request2);

        final NativeExpressAdView nAdView3 = (NativeExpressAdView) findViewById(R.id.n_adView3);
        AdRequest request3 = new AdRequest.Builder().build();
        nAdView3.loadAd(request3);
        // This callback is the only code here that reveals the third native ad, and it does so
        // once an ad has loaded.
        nAdView3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                nAdView3.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        ImageButton btnBack = (ImageButton) findViewById(R.id.help_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpActivity.this.finish();
                // This runs right after finish() so that the closing transition uses the slide
                // pair instead of the default animation.
                HelpActivity.this.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });
        WebView wv = (WebView) findViewById(R.id.webview);
        wv.loadUrl("file:///android_asset/help.html");
        wv.getSettings().setJavaScriptEnabled(true);
    }
}
