/*
 * Start, success and failure callbacks for tasks that produce a String result, keyed by request
 * id.
 */
package com.garleren.drama_english.server.asyntasks;

public interface AsyncTaskEntryDelegate {
	public void onStart(int idRequest);
	public void onSuccess(int idRequest, String msResult);
	public void onFailure(int idRequest, String msError);
}
