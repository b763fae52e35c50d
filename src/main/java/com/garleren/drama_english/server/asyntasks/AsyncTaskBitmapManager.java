/*
 * Process-wide singleton that limits how many bitmap tasks run at once. push queues a task and
 * starts the oldest waiting one while fewer than MAX_CONNECTIONS are active. didComplete frees a
 * slot and starts the next. Tasks start in the order they were pushed.
 */
package com.garleren.drama_english.server.asyntasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.ArrayList;

public class AsyncTaskBitmapManager {

	public static final int MAX_CONNECTIONS = 20;

	private ArrayList<AsyncTask<Void, Void, Bitmap>> active = new ArrayList<AsyncTask<Void, Void, Bitmap>>();
	private ArrayList<AsyncTask<Void, Void, Bitmap>> queue  = new ArrayList<AsyncTask<Void, Void, Bitmap>>();

	private static AsyncTaskBitmapManager instance = null;
	public static AsyncTaskBitmapManager getInstance() {
		if (AsyncTaskBitmapManager.instance == null) {
			AsyncTaskBitmapManager.instance = new AsyncTaskBitmapManager();
		}
		return AsyncTaskBitmapManager.instance;
	}

	public void push(AsyncTask<Void, Void, Bitmap> task) {
		this.queue.add(task);
		// Once 20 tasks are active, a pushed task waits in the queue until a didComplete call
		// starts it.
		if (this.active.size() < MAX_CONNECTIONS) {
			this.startNext();
		}
	}

	private void startNext() {
		if (!this.queue.isEmpty()) {
			AsyncTask<Void, Void, Bitmap> next = this.queue.get(0);
			this.queue.remove(0);
			this.active.add(next);
			next.execute();
		}
	}

	public void didComplete(AsyncTask<Void, Void, Bitmap> task) {
		this.active.remove(task);
		this.startNext();
	}
}
