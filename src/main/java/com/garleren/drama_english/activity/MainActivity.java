/*
 * Runs the main lesson screen: it fills the list from lessons stored on the device, then from a
 * server, and lets each row play its audio, open its detail screen, or download or remove its
 * audio file, next to a lazily built side menu. Row clicks come in through the adapter listener.
 * Playback state hangs on indexObjSelect, which callPlayAudio sets and the inherited
 * callShowLoading, callHideLoading, callUpdateInfo and callFinishAudio hooks then move forward, or
 * hand to DetailActivity while isDetail is set. Download clicks go through mHandler to a confirm
 * dialog, then callDownload and the storage-permission flow, with progress reported to
 * downloadDelegate. Single rows are redrawn by position through updateOnlyCell, so indexObjSelect
 * and indexDown must stay in step with arrLesson whenever newer lessons are inserted at its front.
 */
package com.garleren.drama_english.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.garleren.drama_english.R;
import com.garleren.drama_english.models.LessonAdapter;
import com.garleren.drama_english.models.LessonObj;
import com.garleren.drama_english.models.MenuAdapter;
import com.garleren.drama_english.models.MenuObj;
import com.garleren.drama_english.server.ParserJsonData;
import com.garleren.drama_english.server.asyntasks.AsyncTaskBitmap;
import com.garleren.drama_english.server.asyntasks.AsyncTaskBitmapDelegate;
import com.garleren.drama_english.server.asyntasks.AsyncTaskEntry;
import com.garleren.drama_english.server.asyntasks.AsyncTaskEntryDelegate;
import com.garleren.drama_english.server.asyntasks.DownloadTask;
import com.garleren.drama_english.server.asyntasks.DownloadTaskDelegate;
import com.garleren.drama_english.views.CircularSeekBar;
import com.garleren.drama_english.views.DialogMessage;
import com.garleren.drama_english.views.MyListView;
import com.garleren.drama_english.views.OnDetectScrollListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on state inherited from BaseActivity (arrLesson, auService, msgUtil, isDetail, the open
 * counters), which the hooks below read and change.
 */
public class MainActivity extends BaseActivity {

    /**
     * Built on the first menu-button press, not in onCreate, so it stays null until then.
     */
    private SlidingMenu menu = null;
    private LessonAdapter adapter = null;
    private MyListView mListview = null;

    /**
     * Seconds counted by callUpdateInfo for the playing row; callShowLoading sets it back to 0
     * when a new track starts loading, and being static it outlives a recreated activity.
     */
    private static float timePlay = 0;
    /**
     * Highest episode number seen so far, taken as an int from each lesson's episode string; sent
     * to the server as last_index when more lessons are requested.
     */
    private static int lastID = 0;
    /**
     * Position in arrLesson of the row whose audio is active, or -1 when none; it is shifted by
     * one each time parserData inserts a lesson at the front.
     */
    private int indexObjSelect = -1;
    /**
     * Position of the last clicked row, passed to DetailActivity as the "index" extra.
     */
    private int indexNext = 0;
    private LessonObj objectSelect = null;
    /**
     * Blocks a second pull-to-refresh request while one is running; cleared when the request ends
     * or fails, or when the device is offline, so a later scroll can retry.
     */
    private boolean isLoadMore = false;
    /**
     * Load-more spinner, added to the list as a header while a refresh runs; while present it
     * raises the header count that updateOnlyCell adds in.
     */
    private View footer;
    private CircularSeekBar downloadSeekbar;
    /**
     * Row whose download button was pressed last; the confirm dialog, DownloadTask and
     * downloadDelegate all act on it, so it must be set before callDownload runs.
     */
    private LessonObj objectDown = null;

    /**
     * List position of objectDown, used to redraw that row; parserData shifts it when lessons are
     * inserted in front.
     */
    private int indexDown = -1;
    private DownloadTask downloadTask;
    private TextView lblPercel;

    /**
     * Overlay holding the download progress, its cancel button and ads; shown only while a
     * download runs.
     */
    private RelativeLayout layoutDownload;

    /**
     * Receives the empty message posted by click_down and picks a dialog from the row's
     * isDownloaded flag: offer a download when the flag is false, offer removal when it is true.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!objectDown.isDownloaded) {
                msgUtil.showDialogMessage(MainActivity.this, "Download Audio!",
                        "Would you like to download this audio to play offline?", true, true, "Yes, sure",
                        "No thanks", new DialogMessage.ProcessDialogMessage() {

                            @Override
                            public void click_Ok() {
                                // Goes through the permission check before any file is written.
                                callDownload();

                            }

                            @Override
                            public void click_Cancel() {

                            }
                        });
            } else {
                msgUtil.showDialogMessage(MainActivity.this, "Remove file!",
                        "Would you like to remove this file on your device?", true, true, "Yes, sure",
                        "No thanks", new DialogMessage.ProcessDialogMessage() {

                            @Override
                            public void click_Ok() {
                                // The file is deleted first and the flag cleared after, so the
                                // redrawn row no longer shows the audio as stored offline.
                                objectDown.removeFile();
                                objectDown.isDownloaded = false;
                                updateOnlyCell(indexDown);
                            }

                            @Override
                            public void click_Cancel() {

                            }
                        });
            }
        }
    };

    /**
     * Sets up the counters, ads, header buttons, download overlay and list, loads stored lessons,
     * and only calls the server itself when nothing is stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // count app launches
        SharedPreferences settings = getSharedPreferences("Drama", MODE_PRIVATE);
        // The launch count is read, incremented and written back at once; commit writes
        // synchronously, so the new count is stored before the ad listeners below read numOpenApp.
        numOpenApp = settings.getInt("numOpenApp", 0);
        numOpenApp++;

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("numOpenApp", numOpenApp);
        editor.commit();

        // Loads the banner at the bottom of the main screen with the Google Mobile Ads SDK.
        AdView bAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bAdView.loadAd(adRequest);

        final NativeExpressAdView nAdView1 = (NativeExpressAdView) findViewById(R.id.main_adView1);
        AdRequest request1 = new AdRequest.Builder().
                build();
        nAdView1.loadAd(request1);
        // This native ad is made visible only after an ad has actually loaded, so an empty slot
        // takes no space.
        nAdView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                nAdView1.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        // The second and third native ads get no listener, so their visibility stays as the layout
        // sets it.
        NativeExpressAdView nAdView2 = (NativeExpressAdView) findViewById(R.id.main_adView2);
        AdRequest request2 = new AdRequest.Builder().
                build();
        nAdView2.loadAd(request2);

        NativeExpressAdView nAdView3 = (NativeExpressAdView) findViewById(R.id.main_adView3);
        AdRequest request3 = new AdRequest.Builder().
                build();
        nAdView3.loadAd(request3);

        // set title
        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(fontBold);
        title.setText("Dramas English BBC");

        // intent to setting
        ImageButton btnHelp = (ImageButton) findViewById(R.id.btnHelp);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_show_left, R.anim.slide_hide_left);
            }
        });

        // intent to menu
        ImageButton btnMenu = (ImageButton) findViewById(R.id.btnMenu);
        // The menu is built on first use; every later press just toggles it open or closed.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu == null) {
                    initMenu();
                }
                menu.setMode(SlidingMenu.LEFT);
                menu.toggle();
            }
        });

        // Kept hidden until callDownload starts a transfer.
        layoutDownload = (RelativeLayout) this.findViewById(R.id.layout_download);
        layoutDownload.setVisibility(View.GONE);


        downloadSeekbar = (CircularSeekBar) this.findViewById(R.id.download_seekbar);
        // A max of 100 lets onUpdate pass its percentage straight to the bar.
        downloadSeekbar.setMax(100);


        ImageButton btnCancelDownload = (ImageButton) this.findViewById(R.id.download_cancel);
        btnCancelDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same episode and ".mp3" suffix that DownloadTask was built with, so
                // it targets the same file; isDownloaded is left unchanged.
                downloadTask.cancelDownload(objectDown.episode, ".mp3");
                downloadSeekbar.setVisibility(View.GONE);

                layoutDownload.setVisibility(View.GONE);

                showRandomAds();

                lblPercel.setText("");
            }
        });

        lblPercel = (TextView) this.findViewById(R.id.dowload_percel);

        // Ads shown inside the download overlay while a transfer runs.
        AdView dAdView = (AdView) findViewById(R.id.down_adView);
        AdRequest dRequest = new AdRequest.Builder().build();
        dAdView.loadAd(dRequest);

        NativeExpressAdView n1 = (NativeExpressAdView) findViewById(R.id.down_adView1);
        AdRequest r1 = new AdRequest.Builder().
                build();
        n1.loadAd(r1);

        NativeExpressAdView n2 = (NativeExpressAdView) findViewById(R.id.down_adView2);
        AdRequest r2 = new AdRequest.Builder().
                build();
        n2.loadAd(r2);

        final NativeExpressAdView n3 = (NativeExpressAdView) findViewById(R.id.down_adView3);
        AdRequest r3 = new AdRequest.Builder().
                build();
        n3.loadAd(r3);
        n3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown only from the sixth launch on: a first launch stores 1, so numOpenApp must
                // reach 6 before this check passes.
                if (numOpenApp > 5) {
                    n3.setVisibility(View.VISIBLE);
                }
                super.onAdLoaded();
            }
        });

        // The list is emptied before being refilled from local storage, so recreating the activity
        // never doubles the rows.
        if (arrLesson == null) {
            arrLesson = new ArrayList<LessonObj>();
        }
        arrLesson.clear();
        arrLesson.addAll(LessonObj.getAll());

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it is attached as a list header only while a refresh
        // request is running.
        footer = inflater.inflate(R.layout.footer_loadmore, null, false);
        mListview = (MyListView) this.findViewById(R.id.listview);
        mListview.setOnDetectScrollListener(new OnDetectScrollListener() {
            @Override
            public void onUpScrolling() {
                // A refresh starts only when the user drags down while the first row is at its top
                // edge and no other request is running.
                if (listIsAtTop() && !isLoadMore) {
                    isLoadMore = true;
                    connectServer(0);
                }
            }

            @Override
            public void onDownScrolling() {

            }
        });
        // The adapter must exist before the loop below, because thumbnail callbacks call
        // notifyDataSetChanged on it.
        setListview();

        int index = 0;
        for (LessonObj obj : arrLesson) {
            // Each stored lesson is decoded and given its cached thumbnail first; a thumbnail is
            // fetched from the network only when none was found.
            obj.decodeContent(this);
            obj.loadThumb(this);
            if (obj.bmThumb == null) {
                connectGetImage(obj.Id, obj.episode, index, obj.image);
            }

            // Each episode string must parse as an integer; lastID ends as the largest one, for
            // example episodes "12", "15" and "9" leave 15.
            int ID = Integer.parseInt(obj.episode);
            if (lastID < ID) {
                lastID = ID;
            }
            index++;
        }

        if (arrLesson.size() == 0) {
            // An empty local list starts the first load, which shows a blocking progress dialog
            // instead of the header spinner.
            connectServer(0);
        }

        // check update new version on ch-play
        checkUpdate();
    }

    /**
     * Returns true for an empty list, or when the first visible child sits exactly at the top;
     * only that child's edge is checked, not its list position.
     */
    private boolean listIsAtTop() {
        if (mListview.getChildCount() == 0) {
            return true;
        }
        return mListview.getChildAt(0).getTop() == 0;
    }

    /**
     * Creates the adapter once, with listeners for row clicks, play clicks and download clicks;
     * later calls only refresh the data.
     */
    private void setListview() {
        if (adapter == null) {
            adapter = new LessonAdapter(getApplicationContext(), R.layout.item_lesson, arrLesson, new LessonAdapter.LessonListener() {

                @Override
                public void click_item(LessonObj obj, int index) {
                    indexNext = index;
                    objectSelect = obj;
                    numOpenDetail++;
                    // An ad is shown on every fifth detail open, for example when numOpenDetail
                    // reaches 5, 10 or 15.
                    if (numOpenDetail % 5 == 0) {
                        showRandomAds();
                    }
                    callActivity();
                }

                @Override
                public void click_play_audio(LessonObj obj, int index) {
                    callPlayAudio(obj, index);
                }

                @Override
                public void click_down(LessonObj obj, int index) {
                    objectDown = obj;
                    indexDown = index;
                    // The click is handed to mHandler, whose message carries no data; the dialog
                    // reads objectDown and indexDown set just above.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            mHandler.sendEmptyMessage(0);
                        }
                    });
                }
            });
        }
        // The adapter is attached the first time only; later calls just tell the list its data
        // changed.
        if (mListview.getAdapter() == null) {
            mListview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops the player and sets isDetail, so the playback hooks forward to DetailActivity; request
     * code 9 is what onActivityResult looks for.
     */
    private void callActivity() {
        auService.cancelPlayer();
        isDetail = true;
        intent = new Intent(MainActivity.this, DetailActivity.class);
        intent.putExtra("index", indexNext);
        startActivityForResult(intent, 9);
        overridePendingTransition(R.anim.slide_show_left, R.anim.slide_hide_left);

        if (auService.isPlaying()) {
            // The index passed equals indexObjSelect, so callPlayAudio takes its pause/resume
            // branch. The service then gets empty strings and the row is reset to idle with no
            // selection.
            callPlayAudio(objectSelect, indexObjSelect);
            auService.playUrlAudio("", "");

            LessonObj newObj = arrLesson.get(indexObjSelect);
            newObj.statusPlay = 0;
            newObj.timePlay = 0;
            updateOnlyCell(indexObjSelect);
            indexObjSelect = -1;
        }
    }

    /**
     * Builds the sliding menu: it attaches the menu to the window, loads its ad, and fills its
     * list with entries.
     */
    private void initMenu() {
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        // The width of the main screen left showing when the menu is open comes from the
        // menu_offset dimension.
        menu.setBehindOffset((int) getResources().getDimension(R.dimen.menu_offset));
        menu.setFadeDegree(0.5f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        menu.setMenu(R.layout.menu_slide);

        menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {

            }
        });

        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {

            }
        });

        View v = menu.getRootView();


        final AdView menuAds = (AdView) v.findViewById(R.id.menu_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        menuAds.loadAd(adRequest);

        // The menu ad is made visible only once an ad has loaded.
        menuAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                menuAds.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        // Entries with ID -1 are section titles with no icon, and clicks on them are ignored. bm
        // is decoded once and shared as the icon of every vocabulary, rules and "More" entry.
        ArrayList<MenuObj> arr = new ArrayList<MenuObj>();

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_menu_item2);
        // IS_NEW is read once, when the menu is first built, so a value set by checkUpdate after
        // that has no effect until the activity is recreated.
        if (IS_NEW) {
            arr.add(new MenuObj(-1, "BBC Learning English", null));
            arr.add(new MenuObj(11, "English You Need", BitmapFactory.decodeResource(getResources(), R.mipmap.btn_youneed)));
            arr.add(new MenuObj(10, "English My Way", BitmapFactory.decodeResource(getResources(), R.mipmap.btn_myway)));
            arr.add(new MenuObj(9, "BBC Course 1 - Lower", BitmapFactory.decodeResource(getResources(), R.mipmap.btn_coure1)));
            arr.add(new MenuObj(8, "BBC Course 2 - Inter", BitmapFactory.decodeResource(getResources(), R.mipmap.btn_coure2)));
            arr.add(new MenuObj(7, "BBC Course 3 - Upper", BitmapFactory.decodeResource(getResources(), R.mipmap.btn_coure3)));
            arr.add(new MenuObj(4, "6 Minute English", BitmapFactory.decodeResource(getResources(), R.mipmap.btn_6mins)));
            arr.add(new MenuObj(6, "The English We Speak", BitmapFactory.decodeResource(getResources(), R.mipmap.btn_wespeak)));
            arr.add(new MenuObj(5, "Pronunciation", BitmapFactory.decodeResource(getResources(), R.mipmap.btn_pronun)));
            arr.add(new MenuObj(3, "English at Work", BitmapFactory.decodeResource(getResources(), R.mipmap.btn_eaw)));
            arr.add(new MenuObj(2, "English at University", BitmapFactory.decodeResource(getResources(), R.mipmap.btn_eau)));
            arr.add(new MenuObj(0, "Speak English Basic", BitmapFactory.decodeResource(getResources(), R.mipmap.btn_speak)));
            arr.add(new MenuObj(1, "Everyday English", BitmapFactory.decodeResource(getResources(), R.mipmap.btn_6mins)));
        }
        arr.add(new MenuObj(-1, "Vocabulary", null));
        arr.add(new MenuObj(100, "Top 1500 Nouns", bm));
        arr.add(new MenuObj(101, "Top 1000 Verbs", bm));
        arr.add(new MenuObj(102, "Top 500 Adjectives", bm));
        arr.add(new MenuObj(103, "Top 250 Adverbs", bm));
        arr.add(new MenuObj(104, "Top 60 Pronouns", bm));
        arr.add(new MenuObj(105, "Top 50 Prepositions", bm));

        arr.add(new MenuObj(-1, "Rules for Speak", null));
        arr.add(new MenuObj(106, "5 Speaking Rules", bm));
        arr.add(new MenuObj(107, "Help", bm));

        if (IS_NEW) {
            arr.add(new MenuObj(-1, "More More", null));
            arr.add(new MenuObj(108, "Radio Online", bm));
            arr.add(new MenuObj(109, "iMusic", bm));
            arr.add(new MenuObj(110, "Hot Apps", bm));
            arr.add(new MenuObj(111, "Reference Apps", bm));
        }

        ListView listMenu = (ListView) v.findViewById(R.id.menu_list);
        MenuAdapter menudapter = new MenuAdapter(this, R.layout.item_menu, arr, new MenuAdapter.MenuListener() {

            @Override
            public void click_item(MenuObj obj, int index) {

                // IDs 0 to 11, 108 and 109 go to openApp with a package name and a store page. IDs
                // 100 to 105 open the vocabulary screen with vkey equal to ID minus 100, so 102
                // gives vkey 2. IDs 106, 107, 110 and 111 start other screens.
                if (obj.ID != -1) {
                    switch (obj.ID) {
                        case 0:
                            openApp("com.garleren.speakenglish", "https://play.google.com/store/apps/details?id=com.garleren.speakenglish");
                            break;
                        case 1:
                            openApp("com.garleren.everydayenglish", "https://play.google.com/store/apps/details?id=com.garleren.everydayenglish");
                            break;
                        case 2:
                            openApp("com.garleren.bbcuniversity", "https://play.google.com/store/apps/details?id=com.garleren.bbcuniversity");
                            break;
                        case 3:
                            openApp("com.garleren.eawork", "https://play.google.com/store/apps/details?id=com.garleren.eawork");
                            break;
                        case 4:
                            openApp("com.garleren.english6mins", "https://play.google.com/store/apps/details?id=com.garleren.english6mins");
                            break;
                        case 5:
                            openApp("com.garleren.bbcpronunciation", "https://play.google.com/store/apps/details?id=com.garleren.bbcpronunciation");
                            break;
                        case 6:
                            openApp("com.garleren.wespeak", "https://play.google.com/store/apps/details?id=com.garleren.wespeak");
                            break;
                        case 7:
                            openApp("com.garleren.bbcupper", "https://play.google.com/store/apps/details?id=com.garleren.bbcupper");
                            break;
                        case 8:
                            openApp("com.garleren.bbcinter", "https://play.google.com/store/apps/details?id=com.garleren.bbcinter");
                            break;
                        case 9:
                            openApp("com.garleren.bbclower", "https://play.google.com/store/apps/details?id=com.garleren.bbclower");
                            break;
                        case 10:
                            openApp("com.garleren.bbc_myway", "https://play.google.com/store/apps/details?id=com.garleren.bbc_myway");
                            break;
                        case 11:
                            openApp("com.garleren.bbc_youneed", "https://play.google.com/store/apps/details?id=com.garleren.bbc_youneed");
                            break;
                        case 100:
                            intent = new Intent(MainActivity.this, VocabularyDetailActivity.class);
                            intent.putExtra("vkey", 0);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                            break;
                        case 101:
                            intent = new Intent(MainActivity.this, VocabularyDetailActivity.class);
                            intent.putExtra("vkey", 1);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                            break;
                        case 102:
                            intent = new Intent(MainActivity.this, VocabularyDetailActivity.class);
                            intent.putExtra("vkey", 2);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                            break;
                        case 103:
                            intent = new Intent(MainActivity.this, VocabularyDetailActivity.class);
                            intent.putExtra("vkey", 3);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                            break;
                        case 104:
                            intent = new Intent(MainActivity.this, VocabularyDetailActivity.class);
                            intent.putExtra("vkey", 4);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                            break;
                        case 105:
                            intent = new Intent(MainActivity.this, VocabularyDetailActivity.class);
                            intent.putExtra("vkey", 5);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                            break;
                        case 106:
                            intent = new Intent(MainActivity.this, RulesActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                            break;
                        case 107:
                            intent = new Intent(MainActivity.this, HelpActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                            break;
                        case 108:
                            openApp("com.garleren.radio_uk", "https://play.google.com/store/apps/details?id=com.garleren.radio_uk");
                            break;
                        case 109:
                            openApp("com.garleren.i_music", "https://play.google.com/store/apps/details?id=com.garleren.i_music");
                            break;
                        case 110:
                            intent = new Intent(MainActivity.this, StartAppActivity.class);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.slide_show_left, R.anim.slide_hide_left);
                            break;
                        case 111:
                            intent = new Intent(MainActivity.this, MoreAppActivity.class);
                            startActivityForResult(intent, 0);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                            break;

                    }
                    // The menu closes after any real entry is handled; clicking a section title
                    // leaves it open.
                    menu.toggle();
                }
            }
        });

        listMenu.setAdapter(menudapter);
        menudapter.notifyDataSetChanged();
    }

    /**
     * Redraws one row in place without refreshing the whole list: the child index is the position
     * plus the header count minus the first visible position. For example, position 7 with 1
     * header and first visible 5 gives child 3. For a row off screen, getChildAt returns null.
     */
    private void updateOnlyCell(int index) {
        int visiblePosition = mListview.getFirstVisiblePosition();
        View view = mListview.getChildAt(index + mListview.getHeaderViewsCount() - visiblePosition);
        adapter.getView(index, view, mListview);
    }

    /**
     * While on the list, a track starting to load sets its row to status 1 and restarts the second
     * counter; while the detail screen is open, the event goes to DetailActivity instead.
     */
    @Override
    protected void callShowLoading() {
        super.callShowLoading();
        if (!isDetail) {
            if (indexObjSelect != -1) {
                timePlay = 0;
                arrLesson.get(indexObjSelect).statusPlay = 1;
                updateOnlyCell(indexObjSelect);
            }
        } else {
            DetailActivity.showloading();
        }

    }

    /**
     * A finished load sets the row to status 2, the same value callPlayAudio uses when resuming.
     */
    @Override
    protected void callHideLoading() {
        super.callHideLoading();
        if (!isDetail) {
            if (indexObjSelect != -1) {
                arrLesson.get(indexObjSelect).statusPlay = 2;
                updateOnlyCell(indexObjSelect);
            }
        } else {
            DetailActivity.hideloading();
        }

    }

    /**
     * At the end of a track the row goes back to idle with no progress, and the selection is
     * cleared, so the next play click counts as a new track.
     */
    @Override
    protected void callFinishAudio() {

        super.callFinishAudio();
        if (!isDetail) {
            if (indexObjSelect == -1) {
                return;
            }
            LessonObj newObj = arrLesson.get(indexObjSelect);
            newObj.statusPlay = 0;
            newObj.timePlay = 0;
            updateOnlyCell(indexObjSelect);
            indexObjSelect = -1;
        } else {
            DetailActivity.playAudioFinish();
        }

        // Uses the same every-fifth rule on numOpenDetail as the item click.
        if (numOpenDetail % 5 == 0) {
            showRandomAds();
        }
    }

    /**
     * Calls itself again every 1000 ms while the service is playing and stops once it is not. Each
     * tick adds one second and sets the percentage to timePlay / duration * 100, capped at 100.
     * With a duration of 240, tick 60 gives 25 and tick 250 gives 100; a duration of 0 also gives
     * 100 through the cap.
     */
    @Override
    protected void callUpdateInfo() {
        super.callUpdateInfo();
        if (!isDetail) {
            if (auService.isPlaying()) {
                LessonObj newObj = arrLesson.get(indexObjSelect);
                float timeDurration = newObj.duration;

                timePlay = timePlay + 1;
                int f = (int) (timePlay / timeDurration * 100);
                if (timePlay > timeDurration) {
                    f = 100;
                }
                newObj.playPercel = f;
                newObj.timePlay = (int) timePlay;
                updateOnlyCell(indexObjSelect);

                Runnable notification = new Runnable() {
                    public void run() {
                        callUpdateInfo();
                    }
                };
                // Posted on the field handler so that onDestroy can drop any pending tick.
                handler.postDelayed(notification, 1000);
            }
        } else {
            DetailActivity.update();
        }
    }

    /* play audio */
    private void callPlayAudio(LessonObj obj, int index) {
        if (indexObjSelect != index) {
            // reset last track play
            if (indexObjSelect >= 0) {
                LessonObj lastObj = arrLesson.get(indexObjSelect);
                lastObj.statusPlay = 0;
                lastObj.playPercel = 0;
                lastObj.timePlay = 0;
                updateOnlyCell(indexObjSelect);
            }
            // update new track play
            indexObjSelect = index;
            LessonObj newObj = arrLesson.get(indexObjSelect);
            newObj.statusPlay = 1;
            updateOnlyCell(indexObjSelect);

            String link = newObj.mp3;
            auService.playUrlAudio(link, newObj.episode);
        } else {
            LessonObj newObj = arrLesson.get(indexObjSelect);

            if (auService.isPlaying()) {
                newObj.statusPlay = 3;
                auService.pausePlayer();
            } else {
                newObj.statusPlay = 2;
                auService.go();
            }
            updateOnlyCell(indexObjSelect);
        }
    }

    /* connect for get data lesson english from server */
    private void connectServer(int idReq) {
        boolean isAdd = false;
        if (arrLesson.size() == 0) {
            isAdd = true;
        }
        if (!isNetworkAvailable()) {
            if (isAdd) {
                msgUtil.showDialogMessage(MainActivity.this, "You're offline",
                        "Please connect internet to load data in first time.", false, true);
            }
            isLoadMore = false;
        } else {
            final boolean isFirstLoad = isAdd;

            if (isAdd) {
                // Cancelling the dialog cancels the running request through the asynEntryTask
                // field, which is why the task is kept in a field.
                dialogProgress = msgUtil.initCustomDialogProgress(this, "Loading", new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (asynEntryTask != null) {
                            asynEntryTask.cancel(true);
                        }
                    }
                });
                dialogProgress.setCancelable(true);
            }

            AsyncTaskEntryDelegate entryDelegate = new AsyncTaskEntryDelegate() {

                @Override
                public void onSuccess(int idRequest, String result) {
                    // A result of "-1" is treated as a server error, so nothing is parsed; the
                    // loading UI is still cleared below.
                    if (!result.equalsIgnoreCase("-1")) {
                        parserData(idRequest, result);
                    } else {
                        msgUtil.showDialogMessage(MainActivity.this, "OOOppp!",
                                "Something went wrong on server, please try again.", false, true);
                    }
                    // The same isFirstLoad flag picks which loading UI to remove: the dialog for a
                    // first load, the header spinner otherwise.
                    if (isFirstLoad) {
                        dialogProgress.dismiss();
                    } else {
                        mListview.removeHeaderView(footer);
                        isLoadMore = false;
                    }
                }

                @Override
                public void onStart(int idRequest) {
                    if (isFirstLoad) {
                        dialogProgress.show();
                    } else {
                        mListview.addHeaderView(footer);
                    }
                }

                @Override
                public void onFailure(int idRequest, String contentErr) {
                    if (isFirstLoad) {
                        dialogProgress.dismiss();
                        msgUtil.showToast(MainActivity.this, contentErr);
                    } else {
                        mListview.removeHeaderView(footer);
                        isLoadMore = false;
                    }
                }
            };

            // The request is a POST with the OS type, an API key and last_index set to lastID, the
            // highest episode held.
            String url = urlUtil.getData();
            StringBuffer parm = new StringBuffer();
            parm.append("&type_os=").append("ANDROID");
            parm.append("&key_api=").append("YOUR_API_KEY");
            parm.append("&last_index=").append(lastID);
            asynEntryTask = new AsyncTaskEntry(entryDelegate);
            asynEntryTask.executePost(idReq, url, parm.toString());

        }
    }

    /* parer data from server */
    private void parserData(int idREQ, String result) {
        try {
            boolean isAdd = false;
            if (arrLesson.size() == 0) {
                isAdd = true;
            }
            ParserJsonData parserJson = new ParserJsonData();
            switch (idREQ) {
                case 0:
                    List<LessonObj> arr = parserJson.parserLesson(this, result);

                    int index = 0;
                    for (LessonObj o1 : arr) {
                        o1.decodeContent(this);

                        boolean isExist = false;
                        for (LessonObj o2 : arrLesson) {
                            if (o2.Id == o1.Id) {
                                isExist = true;
                                break;
                            }
                        }

                        if (!isExist) {
                            // When the list already had rows, each new lesson goes in at position
                            // 0, so parsed [A, B] added to [X] gives [B, A, X]; saved row
                            // positions move up by one to keep pointing at the same lessons.
                            if (!isAdd && arrLesson.size() != 0) {
                                arrLesson.add(0, o1);
                                if (indexObjSelect >= 0) {
                                    indexObjSelect++;
                                }
                                indexDown++;
                            } else {
                                // Into an empty list, lessons are appended in the order the server
                                // sent them.
                                arrLesson.add(o1);
                            }
                            int ID = Integer.parseInt(o1.episode);
                            if (lastID < ID) {
                                lastID = ID;
                            }
                            if (o1.bmThumb == null) {
                                // index is the position in the parsed list, not in arrLesson; the
                                // callback finds its row by Id, so this does not matter.
                                connectGetImage(o1.Id, o1.episode, index, o1.image);
                            }
                        }
                        index++;
                    }
                    // The adapter is told about changes once, after the whole batch is in.
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /* connect for get bitmap from server */
    AsyncTaskBitmap asynBitmapTask = null;

    /**
     * Each call starts its own bitmap task, and the field keeps only the latest one. On success,
     * the lesson with the matching Id gets the bitmap and the list refreshes; failures are
     * ignored, so that row keeps no thumbnail.
     */
    private void connectGetImage(final int ID, String name, int indexBitmap, String url) {
        AsyncTaskBitmapDelegate bitmapDeletage = new AsyncTaskBitmapDelegate() {
            @Override
            public void onSuccess(int ID, int indexBitmap, Bitmap bm, String name) {

                try {
                    for (LessonObj v : arrLesson) {
                        if (v.Id == ID) {
                            v.bmThumb = bm;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart(int idRequest, int indexBitmap) {

            }

            @Override
            public void onFailure(int idRequest, int indexBitmap, String contentErr) {
            }
        };
        asynBitmapTask = new AsyncTaskBitmap(bitmapDeletage);
        asynBitmapTask.excuteBitmap(ID, indexBitmap, url, "", name);
    }

    /**
     * Sends GET request 1 with the OS and app version. A "-1" result shows a connection toast. For
     * JSON whose type is "1", the update string is read at both ends: a leading "1" prompts an
     * upgrade and a trailing "1" sets IS_NEW. For example, "11" does both, "10" only prompts and
     * "01" only sets the flag.
     */
    private void checkUpdate() {
        AsyncTaskEntryDelegate entryDelegate = new AsyncTaskEntryDelegate() {
            @Override
            public void onSuccess(int idRequest, String result) {
                if (result.compareToIgnoreCase("-1") == 0) {
                    msgUtil.showToast(MainActivity.this,
                            "Can not connect to server, please check internet on your device.");
                } else {
                    try {
                        JSONObject jsMain = new JSONObject(result);

                        String type = jsMain.getString("type");
                        if ("1".compareToIgnoreCase(type) == 0) {
                            String update = jsMain.getString("update");
                            if (update.startsWith("1")) {
                                showUpdate();
                            }
                            if (update.endsWith("1")) {
                                IS_NEW = true;
                            }
                        }
                    } catch (JSONException ex) {

                    }
                }
            }

            @Override
            public void onStart(int idRequest) {

            }

            @Override
            public void onFailure(int idRequest, String contentErr) {
            }
        };
        AsyncTaskEntry updateTask = new AsyncTaskEntry(entryDelegate);
        String url = urlUtil.checkUpdate("ANDROID", version);
        updateTask.executeGet(1, url, "");
    }

    /**
     * Choosing Update passes an empty package name to openApp along with the app's own store page.
     */
    private void showUpdate() {
        msgUtil.showDialogMessage(this, "New version", "At the moment, we have new version on CH Play, Would you like to upgrade now to use new features?",
                true, true, "Update", "Later", new DialogMessage.ProcessDialogMessage() {
                    @Override
                    public void click_Ok() {
                        openApp("", "https://play.google.com/store/apps/details?id=com.garleren.drama_english");
                    }

                    @Override
                    public void click_Cancel() {

                    }
                });
    }

    /**
     * Request code 99 is the one used by callDownload, and runtime grants are handled only above
     * API 22. A grant runs callDownload again, which now passes its check; a denial explains why
     * the file cannot be saved.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            switch (requestCode) {
                case 99: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        callDownload();
                    } else {
                        msgUtil.showDialogMessage(MainActivity.this, "Permission Denied",
                                "App does not download this file because you have denied permission access SD-CARD.", false, true);
                    }
                    break;
                }
            }
        }
    }

    /**
     * From API 23 on, writing to external storage needs a runtime grant. Without one, the
     * rationale dialog or the system prompt is shown, and the download resumes from
     * onRequestPermissionsResult. With the grant, or on older versions where it comes at install,
     * the download starts at once.
     */
    private void callDownload() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(
                            "Permission to access the SD-CARD is required for this app to Download Audio.")
                            .setTitle("Permission required");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    99);
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // Show permission request popup for the first time
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            99);
                }
            } else {
                layoutDownload.setVisibility(View.VISIBLE);
                // A fresh DownloadTask is made for each download, since the cancel button and
                // downloadDelegate act on the field holding the latest one.
                downloadTask = new DownloadTask(this, objectDown.Id, objectDown.episode, ".mp3",
                        downloadDelegate);
                String link = objectDown.mp3;
                downloadTask.execute(link);
            }
        } else {
            layoutDownload.setVisibility(View.VISIBLE);
            downloadTask = new DownloadTask(this, objectDown.Id, objectDown.episode, ".mp3", downloadDelegate);
            String link = objectDown.mp3;
            downloadTask.execute(link);
        }
    }

    /**
     * Drives the download overlay: onUpdate passes the percentage to the bar and label, success
     * marks objectDown as downloaded and redraws its row, and failure only hides the overlay
     * without changing the flag.
     */
    private DownloadTaskDelegate downloadDelegate = new DownloadTaskDelegate() {

        @Override
        public void onUpdate(int idRequest, int song_id, int percel) {
            downloadSeekbar.setProgress(percel);
            lblPercel.setText(String.valueOf(percel) + "%");
        }

        @Override
        public void onStart(int idRequest, int song_id) {
            downloadSeekbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(int idRequest, int song_id, File localFile) {
            downloadSeekbar.setVisibility(View.GONE);

            layoutDownload.setVisibility(View.GONE);

            showRandomAds();

            lblPercel.setText("");

            objectDown.isDownloaded = true;
            updateOnlyCell(indexDown);
        }

        @Override
        public void onFailure(int idRequest, int song_id, String contentErr) {
            downloadSeekbar.setVisibility(View.GONE);
            layoutDownload.setVisibility(View.GONE);
            lblPercel.setText("");
        }
    };

    /**
     * Carries only the callUpdateInfo ticks; onDestroy removes them all.
     */
    private final Handler handler = new Handler();

    /**
     * Built only for a first load in connectServer, then dismissed from the request callbacks.
     */
    Dialog dialogProgress = null;
    AsyncTaskEntry asynEntryTask = null;

    /**
     * Only a RESULT_OK return from the detail screen (request 9) refreshes the list, so rows pick
     * up any state changed there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 9) {
                if (adapter != null && arrLesson.size() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so the activity and its
        // playback state stay alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {

        // Pending progress ticks are removed before auService is set to null, because a tick run
        // afterwards would call it.
        handler.removeCallbacksAndMessages(null);
        auService.onDestroy();
        auService = null;

        stopService(playIntent);

        super.onDestroy();
    }
}
