/*
 * Parent of every screen but the splash. It holds what the screens share: the lesson list that
 * MainActivity fills and DetailActivity reads by index, the audio service, the open counters, the
 * server flags, the typefaces and the screen size. onCreate sets these and, while no service is
 * bound yet, starts and binds AudioService; the bound service then reports playback to this
 * activity through the four empty call* hooks, which MainActivity overrides. It also offers the
 * small helpers the screens use: network check, opening another app or its page, a screen's ad
 * views, an interstitial ad, thumbnails from assets and the files of the voice recorder.
 */
package com.garleren.drama_english.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.garleren.drama_english.R;
import com.garleren.drama_english.models.LessonObj;
import com.garleren.drama_english.server.ServerConfigs;
import com.garleren.drama_english.utils.MessageUtil;
import com.garleren.drama_english.utils.animation.AnimationManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {

    // shared by all screens
    public static ArrayList<LessonObj> arrLesson;
    public static AudioService auService;
    public static boolean isDetail;
    public static int numOpenDetail;
    // set by the update check in MainActivity
    public static boolean IS_NEW = false;
    // cleared once the rating prompt is answered
    public static boolean IS_SHOW_RATING = true;
    public static Typeface font, fontBold, fontThink;
    public static int SCREEN_WIDTH;
    public static float DENSITY;

    // per screen
    protected Intent intent;
    protected int numOpenApp;
    protected String version;
    protected Intent playIntent;

    protected ServerConfigs urlUtil = new ServerConfigs();
    protected MessageUtil msgUtil = new MessageUtil();
    protected AnimationManager animationManager = new AnimationManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // the machine's own typefaces, no font files
        font = Typeface.DEFAULT;
        fontBold = Typeface.DEFAULT_BOLD;
        fontThink = Typeface.create("sans-serif-light", Typeface.NORMAL);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        SCREEN_WIDTH = metrics.widthPixels;
        DENSITY = metrics.density;

        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // the first screen starts the audio service and binds it
        if (auService == null) {
            ServiceConnection audioConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    AudioService service = ((AudioService.AudioBinder) binder).getService();
                    service.setActivity(BaseActivity.this);
                    auService = service;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            playIntent = new Intent(this, AudioService.class);
            startService(playIntent);
            bindService(playIntent, audioConnection, Context.BIND_AUTO_CREATE);
        }
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /* open the installed app of packageName, else url in a browser */
    protected void openApp(String packageName, String url) {
        Intent launch = null;
        if (packageName.length() > 0) {
            launch = getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (launch == null) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        startActivity(launch);
    }

    /* interstitial ad, shown as soon as it has loaded */
    protected void showRandomAds() {
        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /* the banner and the three native ads of a screen's layout; the third shows once it has loaded */
    protected void loadAds() {
        AdView bAdView = (AdView) findViewById(R.id.b_adView);
        bAdView.loadAd(new AdRequest.Builder().build());
        ((NativeExpressAdView) findViewById(R.id.n_adView1)).loadAd(new AdRequest.Builder().build());
        ((NativeExpressAdView) findViewById(R.id.n_adView2)).loadAd(new AdRequest.Builder().build());
        final NativeExpressAdView nAdView3 = (NativeExpressAdView) findViewById(R.id.n_adView3);
        nAdView3.loadAd(new AdRequest.Builder().build());
        nAdView3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                nAdView3.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
    }

    /* bitmap of an asset file, null when there is no such file */
    public static Bitmap getBitmapFromAssets(AssetManager assetManager, String path) {
        try {
            InputStream stream = assetManager.open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /* the BBC_Drama folder: on external storage when it exists, else in the app's files */
    static File getDramaFolder(Context context) {
        if (Environment.getExternalStorageDirectory().exists()) {
            return new File(Environment.getExternalStorageDirectory() + "/BBC_Drama");
        }
        return new File(context.getFilesDir().getAbsolutePath() + "/BBC_Drama");
    }

    /* path of a new, empty file for a recording in the BBC_Drama folder */
    protected String getRecordFile(Context context) {
        File folder = getDramaFolder(context);
        folder.mkdirs();
        try {
            return File.createTempFile("voice", ".mp4", folder).getAbsolutePath();
        } catch (IOException e) {
            // no file: MediaRecorder.prepare then fails and DetailActivity shows its warning
            e.printStackTrace();
            return null;
        }
    }

    /* rename a recording to name + its own extension, in the same folder */
    protected void replaceFileName(Context context, File file, String name) {
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        String extension = (dot >= 0) ? fileName.substring(dot) : "";
        file.renameTo(new File(file.getParentFile(), name + extension));
    }

    /* audio hooks, called by AudioService on the screen that bound it */
    protected void callShowLoading() {
    }

    protected void callHideLoading() {
    }

    protected void callUpdateInfo() {
    }

    protected void callFinishAudio() {
    }
}
