package com.garleren.drama_english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.garleren.drama_english.activity.AudioService;
import com.garleren.drama_english.activity.BaseActivity;
import com.garleren.drama_english.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/* Shared set-up: the stand-in servers, a fresh app state, and the audio service's binder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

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
