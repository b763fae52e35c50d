/*
 * Shows the speaking-rules page, bundled as an HTML asset, in a WebView. The screen loads a banner
 * ad and three native ads, reveals the third native ad once it loads, and closes on the back
 * button with a slide animation. A progress bar stays visible from the start of the page load
 * until the WebView client reports that the page has finished.
 */
package com.garleren.drama_english.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.garleren.drama_english.R;

public class RulesActivity extends BaseActivity {
    /**
     * Progress bar shown while the page loads; the WebView client hides it.
     */
    ProgressBar loading = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);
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
        nAdView3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                nAdView3.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        ImageButton btnBack = (ImageButton) findViewById(R.id.rules_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RulesActivity.this.finish();
                RulesActivity.this.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        this.loading = (ProgressBar) findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        final WebView wv = (WebView) findViewById(R.id.rules_webview);
        // The asset name contains spaces and is used as is in the file URL.
        wv.loadUrl("file:///android_asset/5 Speaking Rules you need to know.html");
        wv.getSettings().setJavaScriptEnabled(true);
        // Setting a client keeps link navigation inside this WebView and provides the
        // page-finished callback that ends the loading state.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Using GONE rather than INVISIBLE also frees the bar's space in the layout.
                loading.setVisibility(View.GONE);
            }
        });
    }
}
