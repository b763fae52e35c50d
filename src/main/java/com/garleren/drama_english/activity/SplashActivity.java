/*
 * Shows the splash layout, then hands off to MainActivity. A ReminderWaiting started with maxcount
 * calls the delegate's runTask, which opens the main screen with a left slide. It then finishes
 * the splash so that Back does not return to it.
 */
package com.garleren.drama_english.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garleren.drama_english.R;
import com.garleren.drama_english.utils.reminder.RemindDelegate;
import com.garleren.drama_english.utils.reminder.ReminderWaiting;

public class SplashActivity extends AppCompatActivity {

    /**
     * Value handed to ReminderWaiting.start when the wait begins.
     */
    private int maxcount = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        RemindDelegate delegate = new RemindDelegate() {
            @Override
            public void runTask() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.overridePendingTransition(R.anim.slide_show_left, R.anim.slide_hide_left);
                SplashActivity.this.finish();
                super.runTask();
            }
        };

        ReminderWaiting waiting = new ReminderWaiting(delegate);
        waiting.start(this.maxcount);
    }
}
