/*
 * Fetches one text answer from the content or banner server, queued through
 * AsyncTaskEntryManager. executePost sends the parameters as a form body, executeGet sends no
 * body (its parameters are already in the URL). The delegate gets onStart before the request,
 * then onSuccess with the UTF-8 body, or with "-1" when the connection or read fails, and
 * onFailure "Request cancel" when the task is cancelled.
 */
package com.garleren.drama_english.server.asyntasks;

import android.os.AsyncTask;

import com.garleren.drama_english.server.ServerConfigs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncTaskEntry extends AsyncTask<Void, Void, String> {

	HttpURLConnection connection = null;

	private String urlRequest      = "";
	private String dataParametter = "";
	private String method         = "POST";
	private int    idRequest      = 0;
	private AsyncTaskEntryDelegate asyncDelegate;

	public AsyncTaskEntry(AsyncTaskEntryDelegate del) {
		super();
		this.asyncDelegate = del;
	}

	public void executePost(int idReq, String url, String parms) {
		this.method = "POST";
		excuteEntry(idReq, url, parms);
	}

	public void executeGet(int idReq, String url, String parms) {
		this.method = "GET";
		excuteEntry(idReq, url, parms);
	}

	private void excuteEntry(int idReq, String url, String parms) {
		this.urlRequest      = url;
		this.idRequest       = idReq;
		this.dataParametter = parms;
		AsyncTaskEntryManager.getInstance().push(this);
	}

	@Override
	protected void onPreExecute() {
		if (asyncDelegate != null) {
			asyncDelegate.onStart(this.idRequest);
		}
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		return doEntryExcute();
	}

	@Override
	protected void onPostExecute(String result) {
		if (asyncDelegate != null) {
			asyncDelegate.onSuccess(this.idRequest, result);
		}
		AsyncTaskEntryManager.getInstance().didComplete(this);
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		if (asyncDelegate != null) {
			asyncDelegate.onFailure(this.idRequest, "Request cancel");
		}
		AsyncTaskEntryManager.getInstance().didComplete(this);
		super.onCancelled();
	}

	private String doEntryExcute() {

		// "-1" is the answer callers read as a failed connection.
		String result = "-1";

		try {
			URL url = new URL(this.urlRequest);
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod(this.method);
			connection.setUseCaches(false);
			connection.setDoInput(true);

			//NETWORK TIMEOUT
			connection.setConnectTimeout(ServerConfigs.CONNECT_TIMEOUT);
			connection.setReadTimeout(ServerConfigs.SESSION_TIMEOUT);

			// Send request: only a POST has a body
			if ("POST".equals(this.method)) {
				byte[] body = this.dataParametter.getBytes("UTF-8");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setRequestProperty("Content-Length", Integer.toString(body.length));
				connection.setDoOutput(true);

				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				wr.write(body);
				wr.flush();
				wr.close();
			}

			// Get Response
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
			is.close();
			result = new String(bos.toByteArray(), "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (connection != null) {
				connection.disconnect();
			}

		}

		return result;
	}
}
