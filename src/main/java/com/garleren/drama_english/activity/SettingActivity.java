/*
 * Settings hub that opens the help, rules, vocabulary, top-list and more-apps screens, links out
 * to a web page, and runs a two-step rating prompt. The button captions drive the prompt: the
 * first tap on either button swaps the question and captions through updateContentRating. A second
 * tap, recognized by the changed caption, hides the panel and clears IS_SHOW_RATING, and the
 * positive button also opens the store listing. The banner is requested only after the first
 * native ad has loaded or failed. The intent field, the fonts, openApp and animationManager are
 * inherited, not declared here.
 */
package com.garleren.drama_english.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.garleren.drama_english.R;

public class SettingActivity extends BaseActivity {
    private RelativeLayout ratingLayout = null;
    private TextView ratingCaption = null;
    private Button ratingBtnYes = null;
    private Button ratingBtnNo = null;
    private RelativeLayout btnHelp = null;
    private RelativeLayout btnRules = null;
    private RelativeLayout btnVob = null;
    /**
     * There is one field per vocabulary top list, and callVobTop maps them in the order 1500,
     * 1000, 500, 250, 60, 50 to indexes 0 to 5.
     */
    private RelativeLayout btn1500 = null;
    private RelativeLayout btn1000 = null;
    private RelativeLayout btn500 = null;
    private RelativeLayout btn250 = null;
    private RelativeLayout btn60 = null;
    private RelativeLayout btn50 = null;
    private RelativeLayout btnMore = null;
    private RelativeLayout btnAboutUs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(fontBold);
        //banner ads
        final AdView bannerAds = (AdView) findViewById(R.id.banner_ads);
        // The banner gets this listener only when the native ad fails, so that is the one path
        // here that makes the banner visible.
        final AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAds.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        };
        //native ads
        final NativeExpressAdView nativeAds = (NativeExpressAdView) findViewById(R.id.native_ads);
        AdRequest request1 = new AdRequest.Builder().build();
        nativeAds.loadAd(request1);
        nativeAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // On success the banner is requested without a listener, so its visibility stays
                // whatever the layout sets.
                bannerAds.loadAd(new AdRequest.Builder().build());
                nativeAds.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                bannerAds.loadAd(new AdRequest.Builder().build());
                bannerAds.setAdListener(listener);
            }
        });

        // These two native ads are loaded with no listener and no change to their visibility.
        NativeExpressAdView n2 = (NativeExpressAdView) findViewById(R.id.native_ads2);
        AdRequest r2 = new AdRequest.Builder().build();
        n2.loadAd(r2);

        NativeExpressAdView n3 = (NativeExpressAdView) findViewById(R.id.native_ads3);
        AdRequest r3 = new AdRequest.Builder().build();
        n3.loadAd(r3);

        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
                // The back button uses the right-side slide pair, unlike the up/down pair used to
                // open the child screens.
                SettingActivity.this.overridePendingTransition(R.anim.slide_show_right, R.anim.slide_hide_right);
            }
        });

        ratingLayout = (RelativeLayout) findViewById(R.id.rating_layout);
        ratingCaption = (TextView) findViewById(R.id.alert_content);
        ratingCaption.setTypeface(font);
        ratingCaption.setText("Are you enjoying Dramas English from BBC Learning English?");
        ratingBtnYes = (Button) findViewById(R.id.alert_btnOK);
        ratingBtnYes.setTypeface(font);
        ratingBtnYes.setText("Yes!");
        ratingBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caption shows which stage the prompt is in. "Yes!" is only the first-stage
                // text, so the first tap moves to the follow-up question and any later tap takes
                // the else branch.
                if (ratingBtnYes.getText().toString().compareToIgnoreCase("Yes!") == 0) {
                    updateContentRating(true);
                } else {
                    // In the second stage, "Ok, sure" hides the panel, clears the flag and opens
                    // the store page, whichever first answer led here.
                    IS_SHOW_RATING = false;
                    ratingLayout.setVisibility(View.GONE);
                    SettingActivity.this.animationManager.runAnimations(SettingActivity.this, ratingLayout, R.anim.slide_up);
                    openApp("", "https://play.google.com/store/apps/details?id=com.garleren.drama_english");
                }
            }
        });
        ratingBtnNo = (Button) findViewById(R.id.alert_btnCancel);
        ratingBtnNo.setTypeface(font);
        ratingBtnNo.setText("Not really");
        ratingBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same caption check applies: "Not really" leads to the feedback question,
                // while "No, thanks" closes the panel without opening anything.
                if (ratingBtnNo.getText().toString().compareToIgnoreCase("Not really") == 0) {
                    updateContentRating(false);
                } else {
                    IS_SHOW_RATING = false;
                    ratingLayout.setVisibility(View.GONE);
                    SettingActivity.this.animationManager.runAnimations(SettingActivity.this, ratingLayout, R.anim.slide_up);
                }
            }
        });

        // When the flag is false the panel is hidden from the start; the rating buttons clear it
        // after the second answer.
        if (!IS_SHOW_RATING) {
            ratingLayout.setVisibility(View.GONE);
        }
        //setting
        //intent
        btnHelp = (RelativeLayout) findViewById(R.id.btnHelp);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation button reuses the inherited intent field and plays the
                // slide-up/slide-down pair, which Help, Rules and More Apps also play when they
                // close.
                intent = new Intent(SettingActivity.this, HelpActivity.class);
                startActivity(intent);
                SettingActivity.this.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        btnRules = (RelativeLayout) findViewById(R.id.btnRules);
        btnRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(SettingActivity.this, RulesActivity.class);
                startActivity(intent);
                SettingActivity.this.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        btnVob = (RelativeLayout) findViewById(R.id.btnVob);
        btnVob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(SettingActivity.this, VocabularyActivity.class);
                startActivity(intent);
                SettingActivity.this.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        btn1500 = (RelativeLayout) findViewById(R.id.btnTop1500);
        btn1500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callVobTop(0);
            }
        });

        btn1000 = (RelativeLayout) findViewById(R.id.btnTop1000);
        btn1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callVobTop(1);
            }
        });

        btn500 = (RelativeLayout) findViewById(R.id.btnTop500);
        btn500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callVobTop(2);
            }
        });

        btn250 = (RelativeLayout) findViewById(R.id.btnTop250);
        btn250.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callVobTop(3);
            }
        });

        btn60 = (RelativeLayout) findViewById(R.id.btnTop60);
        btn60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callVobTop(4);
            }
        });

        btn50 = (RelativeLayout) findViewById(R.id.btnTop50);
        btn50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callVobTop(5);
            }
        });

        btnMore = (RelativeLayout) findViewById(R.id.btnMore);
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(SettingActivity.this, MoreAppActivity.class);
                startActivity(intent);
                SettingActivity.this.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        btnAboutUs = (RelativeLayout) findViewById(R.id.btnAboutUs);
        btnAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This link is opened through openApp with an empty first argument, as the store
                // link and the app rows are.
                openApp("", "https://www.facebook.com/bbclearningenglish.multimedia");
            }
        });
    }

    /**
     * Moves the prompt to its second stage. The panel is hidden and slid out, its caption changes
     * according to the first answer, and it is shown and slid back in with both buttons
     * relabelled. For example, after "Not really" the caption asks for feedback and the buttons
     * read "Ok, sure" and "No, thanks", which the click handlers then treat as the second stage.
     */
    private void updateContentRating(boolean isYes) {
        ratingLayout.setVisibility(View.GONE);
        SettingActivity.this.animationManager.runAnimations(SettingActivity.this, ratingLayout, R.anim.slide_hide_right);

        if (isYes) {
            ratingCaption.setText("How about a rating on the CHPlay Store, then?");
            ratingBtnYes.setText("Ok, sure");
            ratingBtnNo.setText("No, thanks");
        } else {
            ratingCaption.setText("Would you mind giving us some feedback?");
            ratingBtnYes.setText("Ok, sure");
            ratingBtnNo.setText("No, thanks");
        }
        ratingLayout.setVisibility(View.VISIBLE);
        SettingActivity.this.animationManager.runAnimations(SettingActivity.this, ratingLayout, R.anim.slide_show_left);
    }

    /**
     * Opens the vocabulary detail screen for one top list, passing the index as the int extra
     * "vkey" (for example 3 for the 250 list), and starts it for a result with request code 0.
     */
    private void callVobTop(int index) {
        this.intent = new Intent(SettingActivity.this, VocabularyDetailActivity.class);
        this.intent.putExtra("vkey", index);
        startActivityForResult(this.intent, 0);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }
}
