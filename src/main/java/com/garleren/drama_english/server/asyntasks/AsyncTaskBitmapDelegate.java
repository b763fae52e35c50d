/*
 * Callbacks an AsyncTaskBitmap invokes on the main thread. Each carries the request id and bitmap
 * index given to excuteBitmap.
 */
package com.garleren.drama_english.server.asyntasks;

import android.graphics.Bitmap;

public interface AsyncTaskBitmapDelegate {
	public void onStart(int idRequest ,int indexBitmap);
	public void onSuccess(int idRequest,int indexBitmap, Bitmap bmResult, String name);
	public void onFailure(int idRequest,int indexBitmap, String msError);
}
