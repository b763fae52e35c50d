/*
 * Applies the same first-in, first-out throttle as AsyncTaskBitmapManager, but to tasks producing
 * a String. At most MAX_CONNECTIONS run, and the rest wait in the queue until didComplete frees a
 * slot.
 */
package com.garleren.drama_english.server.asyntasks;

import android.os.AsyncTask;

import java.util.ArrayList;

public class AsyncTaskEntryManager {

	public static final int MAX_CONNECTIONS = 20;

	private ArrayList<AsyncTask<Void, Void, String>> active = new ArrayList<AsyncTask<Void, Void, String>>();
	private ArrayList<AsyncTask<Void, Void, String>> queue  = new ArrayList<AsyncTask<Void, Void, String>>();

	private static AsyncTaskEntryManager instance = null;
	public static AsyncTaskEntryManager getInstance() {
		if (AsyncTaskEntryManager.instance == null) {
			AsyncTaskEntryManager.instance = new AsyncTaskEntryManager();
		}
		return AsyncTaskEntryManager.instance;
	}

	public void push(AsyncTask<Void, Void, String> task) {
		this.queue.add(task);
		if (this.active.size() < MAX_CONNECTIONS) {
			this.startNext();
		}
	}

	private void startNext() {
		if (!this.queue.isEmpty()) {
			AsyncTask<Void, Void, String> next = this.queue.get(0);
			this.queue.remove(0);
			this.active.add(next);
			next.execute();
		}
	}

	/**
	 * Each started task must report here once it ends; otherwise its slot stays taken.
	 */
	public void didComplete(AsyncTask<Void, Void, String> task) {
		this.active.remove(task);
		this.startNext();
	}
}
