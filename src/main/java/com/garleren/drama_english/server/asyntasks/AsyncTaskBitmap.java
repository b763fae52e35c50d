/*
 * Downloads an image over HTTP on a background thread and decodes it into a Bitmap. It reports
 * start, success or failure to an AsyncTaskBitmapDelegate on the main thread. Callers create the
 * task, optionally set a target size, then call excuteBitmap. That call queues the task in
 * AsyncTaskBitmapManager rather than running it directly. onPostExecute reports completion to the
 * manager so the next queued task can start. The request id and bitmap index pass through
 * unchanged, so one delegate can route results from many tasks.
 */
package com.garleren.drama_english.server.asyntasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.garleren.drama_english.server.ServerConfigs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncTaskBitmap extends AsyncTask<Void, Void, Bitmap> {

	HttpURLConnection connection = null;

	private String urlRequest      = "";
	private String dataParametter = "";
	private String name           = "";
	private int    idRequest      = 0;
	private int    indexBm        = 0;
	private AsyncTaskBitmapDelegate asyncDelegate;

	/**
	 * -1 in either dimension means no downsampling, so the stream is decoded at full size.
	 */
	private int reqWidth      = -1;
	private int reqHeight     = -1;

	public AsyncTaskBitmap(AsyncTaskBitmapDelegate del) {
		super();
		this.asyncDelegate = del;
	}
        
	/**
	 * Call at most once per instance, since the manager calls execute and an AsyncTask can run
	 * only once. Set the target size before this call, because the manager may start the task
	 * immediately.
	 */
	public void excuteBitmap(int idReq,int indexBitmap,String url,String parms,String name) {
		this.urlRequest      = url;
		this.idRequest       = idReq;
		this.indexBm         = indexBitmap;
		this.dataParametter = parms;
		this.name           = name;
		AsyncTaskBitmapManager.getInstance().push(this);
	}

	@Override
	protected void onPreExecute() {
		if (asyncDelegate != null) {
			asyncDelegate.onStart(this.idRequest,indexBm);
		}
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
            return doBitmapExcute();
	}

	@Override
	protected void onPostExecute(Bitmap bm) {
		if (asyncDelegate != null) {
			if (bm != null) {
                            asyncDelegate.onSuccess(this.idRequest,indexBm,bm,name);
			} else {
                            asyncDelegate.onFailure(this.idRequest,indexBm,(isCancelled())?"Request cancel":"Get bitmap error");
			}
		}
                // Frees this task's slot so the manager starts the next queued request. This runs
                // after both success and failure callbacks.
                AsyncTaskBitmapManager.getInstance().didComplete(this);
		super.onPostExecute(bm);
	}
        
    private Bitmap doBitmapExcute(){
                
            Bitmap bmResult = null;

            try {
                URL url = new URL(this.urlRequest);
                connection = (HttpURLConnection)url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                connection.setRequestProperty("Content-Length",
                                Integer.toString(this.dataParametter.getBytes().length));

                connection.setUseCaches(true);
                connection.setDoInput(true);
                connection.setDoOutput(true);

                //NETWORK TIMEOUT
                connection.setConnectTimeout(ServerConfigs.CONNECT_TIMEOUT);
                connection.setReadTimeout(ServerConfigs.SESSION_TIMEOUT);

                // Send request
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.writeBytes(this.dataParametter);
                    wr.flush();
                    wr.close();

                // Get Response
                InputStream is1 = connection.getInputStream();

                // Resizing needs both dimensions set; otherwise the response stream is decoded
                // directly.
                if(this.reqWidth != -1 && this.reqHeight != -1) {

                        //request resize bitmap: the body is read once, and both passes decode a copy of it
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] chunk = new byte[4096];
                        for (int n; (n = is1.read(chunk)) != -1; ) {
                            body.write(chunk, 0, n);
                        }
                        byte[] data = body.toByteArray();
                        InputStream is2 = new ByteArrayInputStream(data);
                    bmResult = decodeBitmapFromInputStream(new ByteArrayInputStream(data),is2);
                    is2.close();
                } else {
                bmResult = BitmapFactory.decodeStream(is1);
                }
                is1.close();

            } catch (Exception e) {
                // Any network, I/O or decode exception is only logged. It leaves bmResult null,
                // which onPostExecute reports as a failure.
                e.printStackTrace();

            } finally {		
                // Runs in finally so the connection is released whether or not the download and
                // decoding succeeded.
                if (connection != null) {
                    connection.disconnect();
                }

            }
            // A cancelled task returns null even if a bitmap was already decoded.
            if (this.isCancelled() || bmResult == null) {
                bmResult = null;
            }

            return bmResult;
    }
        
	public void setRequireSizeBitmapResult(int width, int height) {
		this.reqWidth  = width;
		this.reqHeight = height;
	}

	/**
	 * The first pass sets inJustDecodeBounds, so only outWidth and outHeight are filled. Their
	 * ratios to the target size pick inSampleSize for the real decode from the second stream. For
	 * example, a 1600x1200 image with a 400x300 target gives ratios 4 and 4, so it decodes at
	 * 400x300.
	 */
	private Bitmap decodeBitmapFromInputStream(InputStream is1, InputStream is2) {

		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is1, null, bmpFactoryOptions);

		int widthRatio  = (int) Math.ceil(bmpFactoryOptions.outWidth  / this.reqWidth);
		int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / this.reqHeight);

		// Downsampling happens only when both ratios exceed 1, and the larger ratio wins; ratios 4
		// and 3 give inSampleSize 4. Otherwise the decoder's default of 1 keeps the full size. The
		// decoder may round inSampleSize down to a power of two.
		if (heightRatio > 1 && widthRatio > 1) {
			if (heightRatio > widthRatio) {
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}

		bmpFactoryOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeStream(is2, null, bmpFactoryOptions);
	}
}
