package com.garleren.drama_english;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garleren.drama_english.activity.AudioService;
import com.garleren.drama_english.activity.BaseActivity;
import com.garleren.drama_english.activity.MainActivity;
import com.garleren.drama_english.server.asyntasks.AsyncTaskBitmapManager;
import com.garleren.drama_english.server.asyntasks.AsyncTaskEntryManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/* Shared set-up: the stand-in servers, a fresh app state, and the audio service's binder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected ActivityController<MainActivity> mainController;

    @Before
    public void setUpApp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // a new process would start with these
        BaseActivity.arrLesson = null;
        BaseActivity.auService = null;
        BaseActivity.isDetail = false;
        BaseActivity.numOpenDetail = 0;
        BaseActivity.IS_NEW = false;
        BaseActivity.IS_SHOW_RATING = true;
        setStatic(MainActivity.class, "lastID", 0);
        setStatic(AsyncTaskEntryManager.class, "instance", null);
        setStatic(AsyncTaskBitmapManager.class, "instance", null);
        // Robolectric hands bindService the binder registered here
        AudioService service = Robolectric.setupService(AudioService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioService.class), service.onBind(null));
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /* starts the main screen: waits for the audio service and the three lessons, then lays out the rows */
    protected MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> BaseActivity.auService != null && list.getAdapter() != null && list.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /* the showing dialog titled title, or null */
    protected static Dialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.dialog_title);
            if (d.isShowing() && t != null && title.contentEquals(t.getText())) {
                return d;
            }
        }
        return null;
    }

    /* the intent that from started last, checked to open screen */
    protected static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /* a file in the app's BBC_Drama folder */
    protected static File dramaFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), "BBC_Drama/" + name);
    }

    /* runs the main looper until done holds, while background tasks and the server work */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
