package com.garleren.drama_english.server.asyntasks;

public interface DownloadTaskDelegate {
	public void onStart(int idRequest ,int id);
	public void onSuccess(int idRequest,int id, java.io.File file);
	public void onFailure(int idRequest,int id, String msError);
	public void onUpdate(int idRequest,int id, int percentage);

}
