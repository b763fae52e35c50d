/*
 * Lists other apps fetched from a server and opens an app's link when its row is tapped. On
 * creation the screen loads its ads, then connectServer(0) starts a GET request behind a progress
 * dialog. The result goes to parserData, which fills arrApps, takes each icon from a local file or
 * starts a download, and builds the adapter. Each finished download sets the icon on the matching
 * entry, redraws only that row through updateOnlyCell, and saves the bitmap so the next visit
 * reads it locally. The request id given to connectServer is the value parserData switches on.
 */
package com.garleren.drama_english.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.garleren.drama_english.R;
import com.garleren.drama_english.models.MoreAppAdapter;
import com.garleren.drama_english.models.MoreAppObj;
import com.garleren.drama_english.server.ParserJsonData;
import com.garleren.drama_english.server.asyntasks.AsyncTaskBitmap;
import com.garleren.drama_english.server.asyntasks.AsyncTaskBitmapDelegate;
import com.garleren.drama_english.server.asyntasks.AsyncTaskEntry;
import com.garleren.drama_english.server.asyntasks.AsyncTaskEntryDelegate;
import com.garleren.drama_english.utils.ProcessBitmap;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MoreAppActivity extends BaseActivity {
    ListView listview = null;
    /**
     * Holds the entries shown in the list. The adapter gets a copy of this list that shares the
     * same entry objects, so icons set here later show up in the rows.
     */
    List<MoreAppObj> arrApps = null;
    MoreAppAdapter adapter = null;

    Dialog dialogProgress = null;
    AsyncTaskEntry asynEntryTask = null;
    AsyncTaskBitmap asynBitmapTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapp);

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

        listview = (ListView) findViewById(R.id.more_listView);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the adapter built in reloadListview, so a row can
                // only be tapped after the list has loaded.
                MoreAppObj obj = adapter.getItem(position);
                openApp("", obj.appLink);
            }
        });

        ImageButton btnBack = (ImageButton) findViewById(R.id.more_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreAppActivity.this.finish();
                MoreAppActivity.this.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        this.connectServer(0);
    }

    private void connectServer(final int idReq) {
        // If the dialog is cancelled, this listener stops the running request. The same dialog is
        // shown in onStart and dismissed on success or failure.
        this.dialogProgress = msgUtil.initCustomDialogProgress(this, "Loading...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (asynEntryTask != null) {
                    asynEntryTask.cancel(true);
                }
            }
        });
        this.dialogProgress.setCancelable(false);

        AsyncTaskEntryDelegate entryDelegate = new AsyncTaskEntryDelegate() {

            @Override
            public void onStart(int idRequest) {
                dialogProgress.show();
            }

            @Override
            public void onSuccess(int idRequest, String result) {
                // Parsing runs before the dismiss, so the list is already filled by the time the
                // dialog goes away.
                parserData(idRequest, result);
                dialogProgress.dismiss();
            }

            @Override
            public void onFailure(int idRequest, String contentErr) {
                dialogProgress.dismiss();
                msgUtil.showToast(MoreAppActivity.this, contentErr);
            }

        };

        asynEntryTask = new AsyncTaskEntry(entryDelegate);
        String url = urlUtil.loadapp("ANDROID");
        asynEntryTask.executeGet(idReq, url, "");
    }

    private void parserData(int idREQ, String result) {
        try {
            ParserJsonData parserJson = new ParserJsonData();
            switch (idREQ) {
                case 0: {//app list
                    List<MoreAppObj> arr = parserJson.parserApp(MoreAppActivity.this, result);
                    // A null or empty parse result leaves arrApps and the list unchanged.
                    if (arr != null && arr.size() > 0) {
                        arrApps = new ArrayList<MoreAppObj>();
                        ProcessBitmap processBitmap = new ProcessBitmap();
                        for (int i = 0; i < arr.size(); i++) {
                            MoreAppObj obj = arr.get(i);
                            arrApps.add(obj);
                            // This is the cache key for the icon: for an app id of 7 it is
                            // appthumb7_7.png, the same name the download callback saves under.
                            String fileName = "appthumb" + obj.appID + "_" + obj.appID + ".png";
                            File filePath = processBitmap.checkImageOnLocal(this, fileName);
                            if (filePath != null) {
                                obj.appIcon = BitmapFactory.decodeFile(filePath.getPath());
                            } else {
                                // The icon is not cached, so it is downloaded asynchronously and
                                // the entry has no icon until downloadBitmapDelegate receives it.
                                this.connectGetImage(obj.appID, fileName, 0, obj.appLinkIcon);
                            }
                        }
                        // This is called once after the loop, so locally cached icons appear on
                        // the first draw.
                        this.reloadListview();
                    }
                }
                break;
                default:
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void reloadListview() {
        // Each call makes a new adapter over a shallow copy of arrApps.
        adapter = new MoreAppAdapter(this, R.layout.item_app, new ArrayList<>(arrApps));
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void connectGetImage(final int ID, final String name, final int indexBitmap, String url) {
        // Each icon gets its own task, and the field keeps only the most recent one.
        asynBitmapTask = new AsyncTaskBitmap(downloadBitmapDelegate);
        asynBitmapTask.excuteBitmap(ID, indexBitmap, url, "", name);
    }

    AsyncTaskBitmapDelegate downloadBitmapDelegate = new AsyncTaskBitmapDelegate() {

        @Override
        public void onSuccess(int ID, int indexBitmap, Bitmap bm, String name) {
            try {
                int pos = 0;
                // Finds the first entry whose appID matches the download and counts rows in pos so
                // that the same index can be redrawn. If no entry matches, the bitmap is still
                // saved.
                for (MoreAppObj obj : arrApps) {
                    if (obj.appID == ID) {
                        obj.appIcon = bm;
                        updateOnlyCell(pos);
                        break;
                    }
                    pos++;
                }
                ProcessBitmap processBitmap = new ProcessBitmap();
                // Saving under the name that parserData checks lets the next load skip the
                // download.
                processBitmap.saveImage(MoreAppActivity.this, name, bm);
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

    private void updateOnlyCell(int index) {
        // Converts the adapter index into an index among the rows on screen: with the first
        // visible row at 3, index 5 is child 2.
        int visiblePosition = listview.getFirstVisiblePosition();
        View view = listview.getChildAt(index - visiblePosition);
        // The on-screen child is passed as convertView, so an adapter that reuses convertView
        // rebinds just that row instead of the whole list being reset.
        listview.getAdapter().getView(index, view, listview);
    }
}
