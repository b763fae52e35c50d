/*
 * Callbacks for a file download: start, percentage progress, success with the saved File, or
 * failure with a message. DownloadTask passes 0 as idRequest and its song id as id.
 */
package com.garleren.drama_english.server.asyntasks;

import java.io.File;

public interface DownloadTaskDelegate {
	public void onStart(int idRequest ,int id);
	public void onSuccess(int idRequest,int id, File file);
	public void onFailure(int idRequest,int id, String msError);
	public void onUpdate(int idRequest,int id, int percentage);

}
