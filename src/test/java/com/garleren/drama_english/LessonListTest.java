/*
 * Tests the app's start and the main screen's lessons. It covers the splash timer and the open
 * counter in the Drama preferences, and a first load that stores encoded lessons followed by a
 * later start that shows them from the database. It also covers the offline and error messages,
 * and a drag at the top that puts a newer lesson first. The local startMain(Intent) does not wait,
 * so each test waits where it needs rows.
 */
package com.garleren.drama_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.garleren.drama_english.activity.BaseActivity;
import com.garleren.drama_english.activity.MainActivity;
import com.garleren.drama_english.activity.SplashActivity;
import com.garleren.drama_english.models.LessonObj;
import com.garleren.drama_english.server.ParserJsonData;
import com.garleren.drama_english.views.MyListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/* The start, the lesson list (with its error paths) and newer lessons on the main screen. */
public class LessonListTest extends AppTestBase {

    @Test
    public void splashOpensMainAfterFiveSecondsAndEachStartIsCounted() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 4900 ms falls short of the fifth one-second tick, so nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The last 100 ms reach 5000 ms; the splash then starts the main screen and finishes
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        SharedPreferences prefs = app.getSharedPreferences("Drama", 0);
        ListView rows = startMain(next).findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        // The first main screen counts one open by the time its rows are in; a second screen built
        // from the same intent already counts two right after setup.
        assertEquals(1, prefs.getInt("numOpenApp", 0));
        startMain(next);
        assertEquals(2, prefs.getInt("numOpenApp", 0));
    }

    @Test
    public void firstStartStoresEncodedLessonsAndLaterStartShowsThem() throws Exception {
        List<String> newestFirst = Arrays.asList("The New Neighbour", "A Table for Two", "The Lost Umbrella");
        ListView list = startMain().findViewById(R.id.listview);
        assertEquals(newestFirst, rowTitles(list));

        List<LessonObj> stored = LessonObj.getAll();
        assertEquals(3, stored.size());
        LessonObj raw = stored.get(0);
        // Stored titles are encoded, so the raw record differs until decodeContent restores the
        // text and the image address.
        assertNotEquals("The New Neighbour", raw.title);
        raw.decodeContent(app);
        assertEquals("The New Neighbour", raw.title);
        assertEquals("http://drama-host.example/files/drama_3.png", raw.image);

        // Waits until every lesson in arrLesson has its thumbnail bitmap, so the first start's
        // image loading is over before the statics are cleared.
        waitFor(() -> {
            for (LessonObj o : BaseActivity.arrLesson) {
                if (o.bmThumb == null) {
                    return false;
                }
            }
            return true;
        });

        // a new process: fresh statics, the same database, no server
        BaseActivity.arrLesson = null;
        BaseActivity.auService = null;
        setStatic(MainActivity.class, "lastID", 0);
        // Makes the HTTP requests that follow fail, so this start has only the database to go on.
        System.setProperty("http.proxyPort", "1");
        list = startMain(null).findViewById(R.id.listview);
        assertEquals(newestFirst, rowTitles(list));
        // the failed update check ends with a toast; no lesson fetch was made
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertNull(dialog("OOOppp!"));
        // lastID comes from the stored lessons: with episodes up to 3 it is 3.
        assertEquals(3, lastID());
    }

    @Test
    public void offlineOrFailedServerWithoutLessonsShowsMessage() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the offline dialog is already showing when setup returns,
        // without any waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        startMain(null);
        assertTrue(dialog("You're offline") != null);

        shadowOf(cm).setActiveNetworkInfo(online);
        // The network is back but requests fail; with no stored lessons the error dialog appears
        // and arrLesson is empty, not null.
        System.setProperty("http.proxyPort", "1");
        startMain(null);
        waitFor(() -> dialog("OOOppp!") != null);
        assertEquals(0, BaseActivity.arrLesson.size());
    }

    @Test
    public void scrollUpAtTopPutsNewerLessonsOnTop() throws Exception {
        String json = "{\"type\":\"1\",\"datas\":[" + lessonJson(2) + "," + lessonJson(1) + "]}";
        // Stores episodes 2 and 1 before the main screen starts, so the screen shows them from the
        // database and lastID becomes 2.
        new ParserJsonData().parserLesson(app, json);
        final MyListView list = startMain(null).findViewById(R.id.listview);
        assertEquals(Arrays.asList("A Table for Two", "The Lost Umbrella"), rowTitles(list));
        assertEquals(2, lastID());

        // offline the drag loads nothing, and a later drag online still does
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        dragDown(list);
        assertEquals(0, list.getHeaderViewsCount());
        shadowOf(cm).setActiveNetworkInfo(online);

        // the lesson playing while the newer one comes keeps the play updates
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://drama-host.example/files/drama_2.mp3"),
                new ShadowMediaPlayer.MediaInfo(102000, 500));
        // Plays row 0, episode 2; the 600 ms idle that follows passes its 500 ms preparation.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_lesson_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LessonObj playing = BaseActivity.arrLesson.get(0);
        dragDown(list);
        // The drag adds one header while the newer lesson loads, and the header is removed when
        // loading ends.
        assertEquals(1, list.getHeaderViewsCount());
        waitFor(() -> list.getHeaderViewsCount() == 0);
        int played = playing.timePlay;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The new lesson at index 0 has played 0, while the time keeps growing on the object that
        // was playing, so play updates follow the lesson rather than its position.
        assertEquals(0, BaseActivity.arrLesson.get(0).timePlay);
        assertTrue(playing.timePlay > played);

        assertEquals(Arrays.asList("The New Neighbour", "A Table for Two", "The Lost Umbrella"), rowTitles(list));
        assertEquals(3, lastID());
        // only the lesson after last_index 2 came and was stored
        assertEquals(3, LessonObj.getAll().size());
    }

    /* a drag down on a row: the list takes the first move past the touch slop from the row */
    private static void dragDown(MyListView list) {
        // The finger goes from y 20 to 80 to 120, which MyListView reports as scrolling up; the
        // down event also passes through onInterceptTouchEvent, so lastY starts at 20.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 80, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_MOVE, 50, 120, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 70, MotionEvent.ACTION_UP, 50, 120, 0));
    }

    private MainActivity startMain(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Builds each row afresh with getView and reads its title view, in the adapter's order.
     */
    private static List<String> rowTitles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.item_lesson_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private static int lastID() throws Exception {
        Field field = MainActivity.class.getDeclaredField("lastID");
        field.setAccessible(true);
        return field.getInt(null);
    }

    private static String lessonJson(int episode) throws Exception {
        // The path is relative to the working directory; trim drops trailing whitespace before the
        // text is spliced into the datas array.
        return new String(Files.readAllBytes(Paths.get("stubs/data/lessons/" + episode + ".json")), "UTF-8").trim();
    }
}
