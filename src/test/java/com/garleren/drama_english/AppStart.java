/*
 * Starts the app at its splash screen in a Robolectric test, lets the splash wait run out, and
 * builds the main screen from the intent the splash asked for. It then waits until the lesson list
 * has rows and prints the screen title with each lesson's episode and title.
 */
package com.garleren.drama_english;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garleren.drama_english.activity.BaseActivity;
import com.garleren.drama_english.activity.MainActivity;
import com.garleren.drama_english.activity.SplashActivity;
import com.garleren.drama_english.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/* The start command (see README): runs the app from SplashActivity under Robolectric against the
 * stand-in servers and prints the lesson titles that the main screen's list shows. */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moving the main looper's clock five seconds ahead runs the splash's one-second ticks up
        // to its count, so it asks for the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Robolectric only records the started intent, so the main screen has to be built from it
        // here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        System.out.println("Main screen: " + ((TextView) main.findViewById(R.id.title)).getText());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + BaseActivity.arrLesson.get(i).episode + ". " + BaseActivity.arrLesson.get(i).title);
        }
    }
}
