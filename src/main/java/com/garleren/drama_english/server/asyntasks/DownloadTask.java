package com.garleren.drama_english.server.asyntasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {

	public DownloadTaskDelegate downDelegate;
	private int song_id;
	private String song_name;
	private String extention;
	private Context context;
	private PowerManager.WakeLock mWakeLock;
	private File file;

	public DownloadTask(Context context, int songID, String name,
			String extention, DownloadTaskDelegate delegate) {
		this.context = context;
		this.downDelegate = delegate;
		this.song_id = songID;
		this.song_name = name;
		this.extention = extention;
	}

	@Override
	protected String doInBackground(String... sUrl) {

		OutputStream output = null;
		HttpURLConnection connection = null;
		InputStream input = null;

		try {
			URL url = new URL(sUrl[0]);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();

			// expect HTTP 200 OK, so we don't mistakenly save error report
			// instead of the file
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "Server returned HTTP "
						+ connection.getResponseCode() + " "
						+ connection.getResponseMessage();
			}

			// this will be useful to display download percentage
			// might be -1: server did not report the length
			int fileLength = connection.getContentLength();

			// download the file
			input = connection.getInputStream();

			String file_name = this.song_name + this.extention;

			File sd = Environment.getExternalStorageDirectory();
			File datadir = null;

			// Check kind environment
			if (sd.exists()) {
				// sd card
				// mkdirs or mkdir
				datadir = new File(
						Environment.getExternalStorageDirectory() + "/"
								+ "BBC_Drama");
				if (!datadir.exists()) {
					datadir.mkdir();
				}
				// init file
				file = resolveInside(datadir, file_name);
				output = new FileOutputStream(file);
			} else {
				// internal storage
				// mkdirs or mkdir
				datadir = new File(
						context.getFilesDir().getAbsolutePath() + "/"
								+ "BBC_Drama");
				if (!datadir.exists()) {
					datadir.mkdir();
				}
				// init file
				file = resolveInside(datadir, file_name);
				output = new FileOutputStream(file);
			}

			byte data[] = new byte[4096];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				// stop if the task was cancelled
				if (isCancelled()) {
					input.close();
					return null;
				}
				total += count;
				// publishing the progress....
				if (fileLength > 0) // only if total length is known
					this.publishProgress((int) (total * 100 / fileLength));
				output.write(data, 0, count);
			}
		} catch (Exception e) {
			return e.toString();
		} finally {
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (IOException ignored) {
			}

			if (connection != null)
				connection.disconnect();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// take CPU lock to keep the CPU running during download
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
				.getName());
		mWakeLock.acquire();
		downDelegate.onStart(0, this.song_id);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		downDelegate.onUpdate(0, this.song_id, progress[0]);

	}

	@Override
	protected void onPostExecute(String result) {
		mWakeLock.release();
		if (result != null) {
			downDelegate.onFailure(0, this.song_id, result);
		} else {
			downDelegate.onSuccess(0, this.song_id, file);
		}
	}

	@Override
	protected void onCancelled() {
		// onPostExecute is not called after cancel, so release the lock here
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}

	public void cancelDownload(String name, String extention) {

		String file_name = name + extention;

		File sd = Environment.getExternalStorageDirectory();
		File datadir;

		// Check kind environment
		if (sd.exists()) {
			// sd card
			// init file
			datadir = new File(Environment.getExternalStorageDirectory()
					+ "/" + "BBC_Drama");
		} else {
			// internal storage
			// init file
			datadir = new File(context.getFilesDir().getAbsolutePath()
					+ "/" + "BBC_Drama");
		}

		try {
			file = resolveInside(datadir, file_name);
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.cancel(true);
	}

	private static File resolveInside(File dir, String name)
			throws IOException {
		File target = new File(dir, name);
		String base = dir.getCanonicalPath() + File.separator;
		if (!target.getCanonicalPath().startsWith(base)) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}

}
