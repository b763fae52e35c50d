/*
 * Tests the lesson screen reached from the main list. openLesson waits for the three lessons and
 * the bound audio service, taps row 0 and builds DetailActivity from the intent that tap records.
 * The tests drive the screen by clicks and move the main looper's clock with idle, so timers,
 * media preparation and animations run without real waiting; the background download is awaited
 * with waitFor instead.
 */
package com.garleren.drama_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garleren.drama_english.activity.BaseActivity;
import com.garleren.drama_english.activity.DetailActivity;
import com.garleren.drama_english.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/* The lesson screen and its voice recorder, opened from a row of the main list. */
public class DetailTest extends AppTestBase {

    /* starts the main screen, taps row 0 and opens the lesson screen it asks for */
    private DetailActivity openLesson() {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.listview);
        // getView builds a fresh row for position 0, the newest lesson; its click starts the
        // lesson screen, which Robolectric records but does not open.
        list.getAdapter().getView(0, null, list).performClick();
        return Robolectric.buildActivity(DetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the HTML last passed to loadDataWithBaseURL, so after Prev or Next it is the page of
     * the lesson now shown.
     */
    private static String page(DetailActivity detail) {
        return shadowOf((WebView) detail.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void lessonPagePrevNextPlayAndThumb() throws Exception {
        // Tells the shadow player that the first lesson's audio lasts 102000 ms and takes 500 ms
        // to prepare; the remaining time further down counts down from this 01:42.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://drama-host.example/files/drama_3.mp3"),
                new ShadowMediaPlayer.MediaInfo(102000, 500));
        DetailActivity detail = openLesson();
        WebView webView = (WebView) detail.findViewById(R.id.detail_webview);
        // With the app's asset folder as the base URL, the page's relative style.css link resolves
        // to the asset opened below.
        assertEquals("file:///android_asset/", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
        String page = page(detail);
        assertTrue(page.contains("The New Neighbour") && page.contains("26 Jan 2026")
                && page.contains("I live next door") && page.contains("href=\"style.css\""));
        // open throws IOException when the asset is absent, so the test fails if the stylesheet is
        // missing.
        detail.getAssets().open("style.css").close();

        // play: loading, then playing with the seek bar and the remaining time
        View play = detail.findViewById(R.id.detail_icon_play);
        play.performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_progress).getVisibility());
        // 3600 ms covers the 500 ms preparation and the play timer's ticks that follow it.
        idle(3600);
        assertTrue(play.isSelected() && BaseActivity.auService.isPlaying());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_progress).getVisibility());
        SeekBar seek = (SeekBar) detail.findViewById(R.id.detail_seekbar);
        assertEquals(View.VISIBLE, seek.getVisibility());
        assertTrue(seek.getProgress() > 0);
        // 4 ticks of a second in 3.6 s from the start: 01:42 - 4 s
        assertEquals("01:38", ((TextView) detail.findViewById(R.id.detail_duration)).getText().toString());
        play.performClick();
        assertFalse(play.isSelected() || BaseActivity.auService.isPlaying());

        // thumbnail: shrinks to 60dp when the page scrolls, grows back to 16:9 at the top
        View thumb = detail.findViewById(R.id.detail_thumb);
        // This is 16:9 of the screen width in integer arithmetic: a 1080 px width gives 1080 * 9 /
        // 16 = 607.
        assertEquals(BaseActivity.SCREEN_WIDTH * 9 / 16, thumb.getLayoutParams().height);
        // MyWebView reports this scroll to the lesson screen, which resizes the thumbnail toward
        // 60dp.
        webView.scrollTo(0, 100);
        runAnimation(thumb);
        // 60dp in pixels, truncated; at density 1.5 it is 90.
        assertEquals((int) (60 * BaseActivity.DENSITY), thumb.getLayoutParams().height);
        webView.scrollTo(0, 0);
        runAnimation(thumb);
        assertEquals(BaseActivity.SCREEN_WIDTH * 9 / 16, thumb.getLayoutParams().height);

        // Prev hidden on the first lesson; Next moves on and is hidden on the last
        View prev = detail.findViewById(R.id.btnPre);
        View next = detail.findViewById(R.id.btnNext);
        assertEquals(View.INVISIBLE, prev.getVisibility());
        // Next follows the main list's order from the newest lesson, so the first tap shows the
        // second row's lesson.
        next.performClick();
        assertTrue(page(detail).contains("A Table for Two"));
        assertEquals(View.VISIBLE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertTrue(page(detail).contains("The Lost Umbrella"));
        assertEquals(View.INVISIBLE, next.getVisibility());
    }

    /**
     * ResizeAnimation sets the height only in applyTransformation, which runs when the view is
     * drawn; drawing after 1200 ms applies the end height if the animation is over by then.
     */
    private static void runAnimation(View view) {
        idle(1200);
        view.draw(new android.graphics.Canvas());
    }

    @Test
    public void downloadAndRemove() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailActivity detail = openLesson();
        View down = detail.findViewById(R.id.detail_btndownload);
        down.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Would you like to download this audio to play offline?",
                ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        // Ok dismisses the dialog and the download runs off the main thread, so waitFor pumps the
        // looper until the button turns selected.
        ask.findViewById(R.id.dialog_btnOk).performClick();
        final File file = dramaFile("3.mp3");
        waitFor(() -> down.isSelected());
        assertTrue(file.exists() && BaseActivity.arrLesson.get(0).isDownloaded);

        idle(100);
        // Tapping the selected button asks about removal; Ok deletes the file and clears
        // isDownloaded before the click returns.
        down.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btnOk).performClick();
        assertFalse(down.isSelected() || BaseActivity.arrLesson.get(0).isDownloaded);
        assertFalse(file.exists());
    }

    @Test
    public void recordAndSaveUnderName() {
        DetailActivity detail = openLesson();
        View record = detail.findViewById(R.id.model_btnRecord);
        View replay = detail.findViewById(R.id.model_btnReplay);
        View done = detail.findViewById(R.id.model_btnDone);
        TextView time = (TextView) detail.findViewById(R.id.txtTime_record);

        detail.findViewById(R.id.detail_btnrecord).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_record).getVisibility());
        // without the microphone permission, Record asks for it
        record.performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // This second tap still lacks the permission and must not start recording; otherwise the
        // tap after the grant would stop the recording and leave the button unselected.
        record.performClick();

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record.performClick();
        assertTrue(record.isSelected());
        assertFalse(replay.isEnabled() || done.isEnabled());
        for (int i = 0; i < 20; i++) {
            idle(500); // ten seconds of recording, one timer tick at a time
        }
        // Ten one-second ticks give 10 seconds, which getStringforTime shows as 00:10.
        assertEquals("00:10", time.getText().toString());
        record.performClick();
        assertTrue(replay.isEnabled() && done.isEnabled());

        // Replay plays the recording, a tap pauses it, the next starts anew and frees the paused player
        File voice = dramaFile("").listFiles((dir, name) -> name.startsWith("voice"))[0];
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        replay.performClick();
        replay.performClick();
        // mPlayer is private, so reflection reads it while it still holds the paused player.
        MediaPlayer paused = (MediaPlayer) ReflectionHelpers.getField(detail, "mPlayer");
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(paused).getState());
        replay.performClick();
        // ShadowMediaPlayer enters END after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());

        // an empty name is refused, a name saves the recording under it
        done.performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        assertEquals("Save Record?", ((TextView) save.findViewById(R.id.dialog_title)).getText().toString());
        // Ok with the field as first shown is refused with a toast; DialogInput stays open on Ok,
        // so the same dialog takes the name next.
        save.findViewById(R.id.dialog_btnOk).performClick();
        assertEquals("Please enter your voice name", ShadowToast.getTextOfLatestToast());
        ((EditText) save.findViewById(R.id.dialog_input)).setText("my voice");
        save.findViewById(R.id.dialog_btnOk).performClick();
        assertEquals("Finished, your voice has saved on your device", ShadowToast.getTextOfLatestToast());
        // The given name becomes the file name, with .mp4 added.
        assertTrue(dramaFile("my voice.mp4").exists());
        assertFalse(save.isShowing());
    }
}
