/*
 * Counts seconds on the main thread, one tick a second, and runs the delegate's runTask once the
 * count is reached, so start(5) runs it after five seconds.
 */
package com.garleren.drama_english.utils.reminder;

import android.os.Handler;
import android.os.Looper;

public class ReminderWaiting {

	private RemindDelegate delegate;
	private Handler handler = new Handler(Looper.getMainLooper());
	private int count;
	private int maxCount;

	public ReminderWaiting(RemindDelegate delegate) {
		this.delegate = delegate;
	}

	public void start(int maxCount) {
		this.maxCount = maxCount;
		this.count = 0;
		handler.postDelayed(tick, 1000);
	}

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			count++;
			if (count >= maxCount) {
				delegate.runTask();
			} else {
				handler.postDelayed(tick, 1000);
			}
		}
	};
}
