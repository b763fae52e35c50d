/*
 * Exercises the lesson rows on the main screen. Playing goes through loading, playing, pausing,
 * resuming and the end of the audio. Downloading goes through the permission request, cancel, a
 * full download and removal. Each test keeps the started MainActivity in main, which row reads.
 * tap clicks a button on a row and then idles the main looper, so posted UI work runs before the
 * asserts. Playback state is read from the shared BaseActivity.arrLesson entries and
 * BaseActivity.auService. ShadowMediaPlayer media info sets how long each source lasts and how
 * long it takes to prepare.
 */
package com.garleren.drama_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garleren.drama_english.activity.BaseActivity;
import com.garleren.drama_english.activity.MainActivity;
import com.garleren.drama_english.models.LessonObj;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/* Play from the list and download from the list, through the rows of the main screen. */
public class PlayDownloadTest extends AppTestBase {

    /**
     * Set at the start of each test, and row reads through it.
     */
    private MainActivity main;
    /**
     * Shadow of the main thread's looper: the tests move its clock forward to drive playback ticks
     * and posted work.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    private View row(int index) {
        ListView list = main.findViewById(R.id.listview);
        // getChildAt counts only laid-out children from the first visible row, so index is shifted
        // by getFirstVisiblePosition. A row scrolled out of view gives null.
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    private void tap(int index, int id) {
        row(index).findViewById(id).performClick();
        looper.idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /* presses Ok on the showing message dialog titled title */
    private void ok(String title) {
        Dialog found = dialog(title);
        // Fails with the title in the message when no such dialog shows, instead of with a
        // NullPointerException on the click.
        assertTrue("dialog " + title, found != null);
        found.findViewById(R.id.dialog_btnOk).performClick();
    }

    @Test
    public void playPauseResumeEndAndPlayDownloadedFile() throws Exception {
        main = startMain();
        LessonObj lesson = BaseActivity.arrLesson.get(0);
        // MediaInfo(10000, 500) means 10 s of audio that is ready 500 ms after preparing starts,
        // so 600 ms of looper time is enough to reach playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(lesson.mp3), new MediaInfo(10000, 500));

        tap(0, R.id.item_lesson_play);
        // Status 1 means preparing: the loading view replaces the play button. The asserts below
        // use 2 for playing, 3 for paused and 0 for stopped.
        assertEquals(1, lesson.statusPlay);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.item_lesson_loading).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.item_lesson_play).getVisibility());

        looper.idleFor(Duration.ofMillis(600)); // prepared and started
        assertEquals(2, lesson.statusPlay);
        assertTrue(BaseActivity.auService.isPlaying());
        Button play = (Button) row(0).findViewById(R.id.item_lesson_play);
        assertTrue(play.isSelected());
        assertEquals("Pause", play.getText().toString());
        assertEquals(View.GONE, row(0).findViewById(R.id.item_lesson_loading).getVisibility());
        looper.idleFor(Duration.ofSeconds(3)); // one tick a second: 4 s of 102 s
        assertEquals(4, lesson.timePlay);
        // 4 * 100 / 102 is 3 in integer division, which matches the 3% label, and 4 s shows as
        // 00:04.
        assertEquals("3%  00:04", text(row(0), R.id.item_lesson_time));

        tap(0, R.id.item_lesson_play); // pause: the count stops
        assertEquals(3, lesson.statusPlay);
        assertFalse(BaseActivity.auService.isPlaying());
        // Two more seconds while paused leave timePlay and the label unchanged.
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals(4, lesson.timePlay);
        assertEquals("Play", text(row(0), R.id.item_lesson_play));
        assertEquals("3%  00:04", text(row(0), R.id.item_lesson_time));

        tap(0, R.id.item_lesson_play); // resume
        assertEquals(2, lesson.statusPlay);
        assertTrue(BaseActivity.auService.isPlaying());

        // The 10 s of media end here, which resets the status and timePlay to 0 and hides the time
        // label.
        looper.idleFor(Duration.ofSeconds(10)); // the audio ends
        assertEquals(0, lesson.statusPlay);
        assertEquals(0, lesson.timePlay);
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.item_lesson_time).getVisibility());
        assertEquals("Play", text(row(0), R.id.item_lesson_play));

        // a downloaded file plays instead of the stream (the stream has no media info: it would throw)
        LessonObj second = BaseActivity.arrLesson.get(1);
        // Once its absolute path has media info, an empty file under the episode's name is enough
        // to switch playback from the stream to the file.
        File file = dramaFile(second.episode + ".mp3");
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new MediaInfo(10000, 500));
        tap(1, R.id.item_lesson_play);
        looper.idleFor(Duration.ofMillis(600));
        assertEquals(2, second.statusPlay);
        assertTrue(BaseActivity.auService.isPlaying());

        // closing the screen while it plays ends the once-a-second update with it
        mainController.destroy();
        looper.idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void downloadCancelAndRemove() throws Exception {
        main = startMain();
        LessonObj lesson = BaseActivity.arrLesson.get(0);
        File file = dramaFile(lesson.episode + ".mp3");
        View panel = main.findViewById(R.id.layout_download);

        // without the storage permission Ok asks for it; a denial says so
        tap(0, R.id.item_lesson_down);
        ok("Download Audio!");
        // The request uses code 99, which the test passes back below. The panel stays hidden
        // because nothing downloads yet.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(99, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(View.GONE, panel.getVisibility());
        // Robolectric records the request but does not answer it, so the denial is delivered by
        // hand.
        main.onRequestPermissionsResult(99, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title));

        // cancel before the task reports: the panel hides, the file goes, the row stays unmarked
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(0, R.id.item_lesson_down);
        ok("Download Audio!");
        assertEquals(View.VISIBLE, panel.getVisibility());
        // waitForFile blocks the test thread without idling the looper. The download's bytes get
        // written, but its progress and finish, posted to the main thread, stay queued, so the
        // cancel lands before the task reports.
        waitForFile(file);
        main.findViewById(R.id.download_cancel).performClick();
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(file.exists());
        assertFalse(lesson.isDownloaded);

        // download: percent label, the file with the server's length, the row marked
        tap(0, R.id.item_lesson_down);
        ok("Download Audio!");
        assertEquals(View.VISIBLE, panel.getVisibility());
        waitForFile(file);
        TextView percent = (TextView) main.findViewById(R.id.dowload_percel);
        // Runs queued main-thread tasks one at a time, at most 100, until the label reads 100%.
        // This way the label is checked before the remaining tasks hide the panel.
        for (int i = 0; i < 100 && !"100%".equals(percent.getText().toString()); i++) {
            looper.runOneTask();
        }
        assertEquals("100%", percent.getText().toString());
        waitFor(() -> lesson.isDownloaded);
        assertEquals(View.GONE, panel.getVisibility());
        // 8192 bytes is the length the server reports. A finished download turns the row's button
        // selected and labels it Saved.
        assertEquals(8192, file.length());
        assertTrue(row(0).findViewById(R.id.item_lesson_down).isSelected());
        assertEquals("Saved", text(row(0), R.id.item_lesson_down));

        // download again: remove the file
        tap(0, R.id.item_lesson_down);
        ok("Remove file!");
        assertFalse(lesson.isDownloaded);
        assertFalse(row(0).findViewById(R.id.item_lesson_down).isSelected());
        assertFalse(file.exists());
    }

    /* waits, without running the main looper, until the whole file is written */
    private static void waitForFile(File file) throws InterruptedException {
        // Polls every 20 ms for up to 15 s. A partly written file keeps the loop going, and on
        // timeout the assert reports the actual length.
        long end = System.currentTimeMillis() + 15000;
        while (file.length() < 8192 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(8192, file.length());
    }
}
