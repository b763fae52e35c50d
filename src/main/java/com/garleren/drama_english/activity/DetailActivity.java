/*
 * Shows one lesson from the shared arrLesson list: a web page of its text, a header thumbnail that
 * shrinks and grows with scrolling, streamed audio controls, an offline download, and a voice
 * recorder with replay. onCreate wires every view and listener, then reloadObj fills them from
 * arrLesson at index; the Prev and Next buttons move index and call reloadObj again. Playback
 * state lives in static fields, so the static showloading, hideloading, playAudioFinish and update
 * methods can drive the views without an instance, but only after onCreate has assigned them.
 * Recording and replay share handlerTimeRecord as a half-second ticker, and both the microphone
 * and storage permissions are requested at runtime before use.
 */
package com.garleren.drama_english.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.garleren.drama_english.R;
import com.garleren.drama_english.models.LessonObj;
import com.garleren.drama_english.server.asyntasks.DownloadTask;
import com.garleren.drama_english.server.asyntasks.DownloadTaskDelegate;
import com.garleren.drama_english.utils.StringUtil;
import com.garleren.drama_english.utils.animation.ResizeAnimation;
import com.garleren.drama_english.views.CircularSeekBar;
import com.garleren.drama_english.views.DialogInput;
import com.garleren.drama_english.views.DialogInput.ProcessDialogInput;
import com.garleren.drama_english.views.DialogMessage.ProcessDialogMessage;
import com.garleren.drama_english.views.MyWebView;
import com.garleren.drama_english.views.MyWebView.OnScrollChangedCallback;

import java.io.File;
import java.io.IOException;

public class DetailActivity extends BaseActivity {

	private static SeekBar seekbar = null;
	private static ProgressBar progress;
	private static TextView txtDuration;
	private static ImageButton btnPlay;
	/**
	 * Seconds counted by update() since playback started; it feeds both the seek bar percent and
	 * the remaining-time label.
	 */
	private static int timePlay = 0;
	private MyWebView webView = null;

	/**
	 * The lesson being shown; it is always the element of arrLesson at index, set by reloadObj.
	 */
	private static LessonObj object = null;

	private RelativeLayout layoutThumb = null;
	private ImageView imgThumb = null;

	/**
	 * Position of the shown lesson in arrLesson, taken from the "index" extra and moved by Prev
	 * and Next.
	 */
	private int index=0;
	/**
	 * False until callPlayAudio has started the stream for the current lesson; after that, Play
	 * taps pause and resume instead of starting a new stream.
	 */
	private static boolean is_initplay=false;

	private Button btnNext=null;
	private Button btnPre=null;

	/* record */
	
	private RelativeLayout layout_record = null;
	private ImageButton btnRecord = null;
	private ImageButton btnReplay = null;
	private Button btnDone = null;
	private static ProgressBar loading;

	/* record */
	private static String mFileName = null;
	private TextView txtTimeRecord = null;
	/**
	 * Counts 500 ms ticks while recording, so 10 seconds of recording gives 20.
	 */
	private Integer recordTime = 0;
	/**
	 * Copied from recordTime when replay starts and counted down one per 500 ms tick, so replay is
	 * stopped after as long as the recording lasted.
	 */
	private Integer playTime = 0;
	/**
	 * Drives the once-a-second update() loop for the streamed audio.
	 */
	private static Handler handler = new Handler();
	
	DialogInput dialog = null;
	
	private ImageButton btnVoice = null;
	private ImageButton btnDownload = null;
	
	private DownloadTask downloadTask;
	private CircularSeekBar downloadSeekbar; 
	private RelativeLayout layoutDownload;
	private TextView lblPercel ;
	/**
	 * Shared by updateTimeRecord and updateTimePlay; each posts its next tick here.
	 */
	private final Handler handlerTimeRecord = new Handler();

	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		/**
		 * adview  banner
		 */
		AdView bAdView = (AdView) findViewById(R.id.b_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		bAdView.loadAd(adRequest);
		/**
		 * adview native
		 */
		/*native ad 1*/
		final NativeExpressAdView nAdView1 = (NativeExpressAdView) findViewById(R.id.n_adView1);
		AdRequest request1 = new AdRequest.Builder().build();
		nAdView1.loadAd(request1);
		/*native ad 2*/
		final NativeExpressAdView nAdView2 = (NativeExpressAdView) findViewById(R.id.n_adView2);
		AdRequest request2 = new AdRequest.Builder().build();
		nAdView2.loadAd(request2);      
		// This native ad view is made visible only once an ad has loaded.
		nAdView2.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		    	nAdView2.setVisibility(View.VISIBLE);
		        super.onAdLoaded();
		    }
		});
		/*native ad 3*/
		final NativeExpressAdView nAdView3 = (NativeExpressAdView) findViewById(R.id.n_adView3);
		AdRequest request3 = new AdRequest.Builder().build();
		nAdView3.loadAd(request3);
	
		// Cleared on every open, so the first Play tap on this screen always starts a stream
		// rather than resuming one.
		is_initplay = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			index = extras.getInt("index");
	
		}

		loading = (ProgressBar) findViewById(R.id.loading);
		webView = (MyWebView) findViewById(R.id.detail_webview);
		webView.setVerticalScrollBarEnabled(false);
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// The loading spinner, shown by reloadObj, stays up until the page finishes rendering.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loading.setVisibility(View.GONE);
			}
		});
		webView.setOnScrollChangedCallback(new OnScrollChangedCallback() {
			@Override
			public void onScroll(int l, int t) {

				// At the top of the page the thumbnail grows back to a 16:9 strip of the screen
				// width (1080 px wide gives 607 px); any other scroll position shrinks it to 60
				// dp, e.g. 180 px at density 3. Each animation starts from the current height, so
				// it also works when a previous one has not finished.
				if (t == 0) {
					int startHeight = layoutThumb.getLayoutParams().height;
					int targetHeight = SCREEN_WIDTH * 9 / 16;
					ResizeAnimation resizeAnimation = new ResizeAnimation(layoutThumb, targetHeight, startHeight);
					resizeAnimation.setDuration(1000);
					layoutThumb.startAnimation(resizeAnimation);

				} else {
					int startHeight = layoutThumb.getLayoutParams().height;
					int targetHeight = (int) (60 * DENSITY);
					ResizeAnimation resizeAnimation = new ResizeAnimation(layoutThumb, targetHeight, startHeight);
					resizeAnimation.setDuration(1000);
					layoutThumb.startAnimation(resizeAnimation);

				}

			}
		});

		ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If audio is playing, callPlayAudio pauses it before the player is cancelled and
				// the screen closes.
				if (auService.isPlaying()) {
					callPlayAudio(object);
					auService.playUrlAudio("", "");
				}
				auService.cancelPlayer();
				isDetail = false;
				finish();
				overridePendingTransition(R.anim.slide_show_right, R.anim.slide_hide_right);
			}
		});

		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Each Prev or Next tap counts toward the every-fifth-lesson ad in reloadObj.
				numOpenDetail += 1;
				
				index += 1;
				// At the last lesson this button is hidden by reloadObj, so the bounds check only
				// guards against reloading past the end.
				if (index < arrLesson.size()) {
					reloadObj();
				}

			}
		});

		btnPre = (Button) findViewById(R.id.btnPre);
		btnPre.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				numOpenDetail += 1;
				index -= 1;
				if (index >= 0) {
					reloadObj();
				}

			}
		});

		// audio
		layoutThumb = (RelativeLayout) findViewById(R.id.detail_thumb);
		// Starts the thumbnail at the full 16:9 height that the scroll callback returns to at the
		// top.
		layoutThumb.getLayoutParams().height = SCREEN_WIDTH * 9 / 16;

		imgThumb = (ImageView) findViewById(R.id.thumb);
		txtDuration = (TextView) findViewById(R.id.detail_duration);
		btnPlay = (ImageButton) findViewById(R.id.detail_icon_play);
		btnPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callPlayAudio(object);
			}
		});
		progress = (ProgressBar) findViewById(R.id.detail_progress);

		seekbar = (SeekBar) findViewById(R.id.detail_seekbar);

		/* record */
		btnVoice = (ImageButton) findViewById(R.id.detail_btnrecord);
		btnVoice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				btnVoice.setSelected(!btnVoice.isSelected());

				// Toggles the recorder panel with a slide animation, keeping the voice button's
				// selected state in step.
				if (layout_record.getVisibility() == View.GONE) {
					layout_record.setVisibility(View.VISIBLE);
					animationManager.runAnimations(DetailActivity.this, layout_record, R.anim.slide_up);
					
				} else {
					layout_record.setVisibility(View.GONE);
					animationManager.runAnimations(DetailActivity.this, layout_record, R.anim.slide_down);
				}

			}
		});
		
		layoutDownload = (RelativeLayout) findViewById(R.id.layout_download);
		layoutDownload.setVisibility(View.GONE);
		
		downloadSeekbar = (CircularSeekBar) findViewById(R.id.download_seekbar);
		downloadSeekbar.setMax(100);
		
		btnDownload = (ImageButton) findViewById(R.id.detail_btndownload);
		btnDownload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One button serves both jobs: it offers a download when the lesson is not saved
				// yet and offers removal when it is.
				if (!object.isDownloaded) {
					msgUtil.showDialogMessage(DetailActivity.this, "Download Audio!", "Would you like to download this audio to play offline?", true, true, "Yes, sure", "No thanks", new ProcessDialogMessage() {
						
						@Override
						public void click_Ok() {
							callDownload();
							
						}
						
						@Override
						public void click_Cancel() {
							
						}
					});
				}
				else {
					
					msgUtil.showDialogMessage(DetailActivity.this, "Remove file!", "Would you like to remove this file on your device?", true, true, "Yes, sure", "No thanks", new ProcessDialogMessage() {
						
						@Override
						public void click_Ok() {
							// After deleting the file, the flag is cleared on this lesson and on
							// the matching episode in arrLesson, and RESULT_OK tells the calling
							// screen the list has changed.
							object.removeFile();
							
							object.isDownloaded = false;
							btnDownload.setSelected(false);
							for (LessonObj lessonObj : arrLesson) {
								if (lessonObj.episode == object.episode) {
									lessonObj.isDownloaded = false;
									setResult(RESULT_OK);
									break;
								}
							}
							
							
						}
						
						@Override
						public void click_Cancel() {
							
						}
					});
					
					
				}
			}
		});
		
		ImageButton btnCancelDownload = (ImageButton) findViewById(R.id.download_cancel);
		btnCancelDownload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The download panel is shown only by callDownload, which also creates
				// downloadTask, so this cancel button is reachable only once a task exists.
				downloadTask.cancelDownload(object.episode,".mp3");
				downloadSeekbar.setVisibility(View.GONE);
				layoutDownload.setVisibility(View.GONE);
				showRandomAds();
				lblPercel.setText("");
			}
		});
		
		lblPercel = (TextView) findViewById(R.id.dowload_percel);
		/**
		 * adview
		 */
		
		// adView  banner
		final AdView dAdView = (AdView) findViewById(R.id.down_adView);
		AdRequest dRequest = new AdRequest.Builder().build();
		dAdView.loadAd(dRequest);
		
		// adView  native
		NativeExpressAdView n1 = (NativeExpressAdView) findViewById(R.id.down_adView1);
		AdRequest r1 = new AdRequest.Builder().build();
		n1.loadAd(r1);
		
		NativeExpressAdView n2 = (NativeExpressAdView) findViewById(R.id.down_adView2);
		AdRequest r2 = new AdRequest.Builder().build();
		n2.loadAd(r2);
		
		final NativeExpressAdView n3 = (NativeExpressAdView) findViewById(R.id.down_adView3);
		AdRequest r3 = new AdRequest.Builder().build();
		n3.loadAd(r3);
		n3.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		    	n3.setVisibility(View.VISIBLE);
		        super.onAdLoaded();
		    }
		});
		/**
		 * 
		 * record audio
		 */
		layout_record = (RelativeLayout) findViewById(R.id.layout_record);
		layout_record.setVisibility(View.GONE);
		btnRecord=(ImageButton) findViewById(R.id.model_btnRecord);
		btnRecord.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips between recording and stopped; Replay and Done stay disabled
				// while a recording is in progress so the file is not read while it is still being
				// written.
				boolean isSelect = btnRecord.isSelected()?false:true;
				btnRecord.setSelected(isSelect);
				onRecord(isSelect);
				txtTimeRecord.setSelected(isSelect);
				
				if (isSelect) {
					btnReplay.setEnabled(false);
					btnDone.setEnabled(false);
				}else{
					btnReplay.setEnabled(true);
					btnDone.setEnabled(true);
				}
				
			}
		});
		
		btnReplay = (ImageButton) findViewById(R.id.model_btnReplay);
		// Replay and Done stay disabled until a first recording has been stopped.
		btnReplay.setEnabled(false);
		btnReplay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selecting Replay starts a new player on the recording; deselecting pauses it,
				// which also ends the countdown because updateTimePlay only continues while Replay
				// is selected.
				boolean isSelect = btnReplay.isSelected()?false:true;
				
				btnReplay.setSelected(isSelect);
				onPlay(isSelect);
			}
		});
		
		btnDone = (Button) findViewById(R.id.model_btnDone);
		btnDone.setEnabled(false);
		btnDone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog = new DialogInput(DetailActivity.this, "Save Record?", "", true, true, new ProcessDialogInput() {

					@Override
					public void click_Ok(String name) {

						// A non-empty name passes the recording and the name to replaceFileName,
						// stops any replay and resets the timer; an empty name only shows a hint.
						// Either way the panel closes.
						if (name.length() > 0) {
							
							replaceFileName(DetailActivity.this, new File(mFileName),name);
							msgUtil.showToast(DetailActivity.this, "Finished, your voice has saved on your device");

							stopPlaying();

							recordTime = 0;
							txtTimeRecord.setText(StringUtil.getStringforTime(recordTime));
							
							dialog.dismiss();
							
						} else {
							msgUtil.showToast(DetailActivity.this, "Please enter your voice name");
							
						}
						
						layout_record.setVisibility(View.GONE);
						btnVoice.setSelected(false);
					}
					
					@Override
					public void click_Cancel() {
						layout_record.setVisibility(View.GONE);
						btnVoice.setSelected(false);

					}
				});
				
				dialog.show();
			}
		});

		txtTimeRecord = (TextView) findViewById(R.id.txtTime_record);
	
		// Must run last, after every view it touches has been found.
		reloadObj();
	}

	private void reloadObj() {

		// Indexes outside arrLesson leave the screen unchanged.
		if (!((index<0)|| (index>=arrLesson.size()))) {
		object = arrLesson.get(index);
		if (object!=null) {
			
			/*set download*/
			btnDownload.setSelected(object.isDownloaded);
			/* seekbar */
			seekbar.setVisibility(View.GONE);

			// When is_initplay is still true, this call pauses the previous lesson's stream;
			// is_initplay is cleared only afterwards, so the next Play tap streams the new lesson.
			if (auService.isPlaying()) {
				timePlay = 0;
				callPlayAudio(object);
				auService.playUrlAudio("", "");
			}
			progress.setVisibility(View.GONE);
			btnPlay.setVisibility(View.VISIBLE);
			btnPlay.setSelected(false);
			is_initplay = false;
			/* thumb */
			if (object.bmThumb != null)
				imgThumb.setImageBitmap(object.bmThumb);

			txtDuration.setText(StringUtil.getStringforTime(object.duration));
			// data

			loading.setVisibility(View.VISIBLE);
			// The page is the title as a heading, then rdate, then the lesson's HTML body; the
			// asset base URL lets style.css load from the app's assets.
			String tag = "<p><h3>" + object.title + "</h3></p>" + object.rdate;
			String bodyhtml = object.data;
			webView.loadDataWithBaseURL("file:///android_asset/", "<HTML><HEAD><LINK href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>" + tag + bodyhtml
					+ "</body></HTML>", "text/html", "utf-8", null);

			// Prev is hidden on the first lesson and Next on the last.
			btnPre.setVisibility((index==0)?View.INVISIBLE:View.VISIBLE);
			btnNext.setVisibility((index==arrLesson.size()-1)?View.INVISIBLE:View.VISIBLE);
			
			// Shows an ad when the open count is a multiple of five, e.g. 0, 5 or 10.
			if (numOpenDetail%5 == 0) {
				showRandomAds();
			}
			
			}
		}

	}

	/**
	 * Resets the playback counter and swaps the Play button for the spinner while the stream
	 * loads.
	 */
	public static void showloading() {
		timePlay = 0;
		btnPlay.setVisibility(View.INVISIBLE);
		progress.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the Play button in its selected (playing) state once loading ends.
	 */
	public static void hideloading() {
		btnPlay.setVisibility(View.VISIBLE);
		btnPlay.setSelected(true);
		progress.setVisibility(View.GONE);
	}

	/**
	 * Resets the bar, counter and label to the full duration when the audio ends.
	 */
	public static void playAudioFinish() {
		btnPlay.setSelected(false);
		txtDuration.setText(StringUtil.getStringforTime(object.duration));
		timePlay = 0;
		seekbar.setVisibility(View.GONE);
	}

	/**
	 * Each call adds one second and reposts itself after 1000 ms, so it keeps ticking only while
	 * auService reports playing. With a duration of 200 and timePlay 50, the bar shows 25 and the
	 * label shows 150. Once timePlay passes the duration, the bar is set to 100.
	 */
	public static void update() {
		if (auService.isPlaying()) {
			seekbar.setVisibility(View.VISIBLE);
			float timeDurration = object.duration;
			timePlay += 1;
			int f = (int) ((timePlay / timeDurration) * 100f);
			if (timePlay > timeDurration)
				f = 100;
			seekbar.setProgress(f);
			txtDuration.setText(StringUtil.getStringforTime(object.duration - timePlay));

			Runnable notification = new Runnable() {
				public void run() {
					update();
				}
			};
			handler.postDelayed(notification, 1000);

		}
	}

	private void callPlayAudio(LessonObj obj) {

		// The first call streams obj.mp3 under its episode; later calls only pause or resume and
		// keep the Play button's selected state in step.
		if (!is_initplay) {
			is_initplay = true;
			String link = obj.mp3;
			auService.playUrlAudio(link, obj.episode);

		} else {

			if (auService.isPlaying()) {
				auService.pausePlayer();
				btnPlay.setSelected(false);
			} else {
				auService.go();
				btnPlay.setSelected(true);
			}

		}

	}
	/* function for record */
	private void onRecord(boolean start) {
		if (start) {
			startRecording();
		} else {
			stopRecording();
		}
	}

	private void onPlay(boolean start) {
		if (start) {
			startPlaying();
		} else {
			pausePlaying();
		}
	}

	/**
	 * Each replay releases the last MediaPlayer and prepares a new one synchronously from the
	 * recorded file; an IOException releases it and deselects Replay, and the countdown is not
	 * started.
	 */
	private void startPlaying() {
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start();

			playTime = recordTime;
			updateTimePlay();
		} catch (IOException e) {
			stopPlaying();
		}
	}

	private void pausePlaying() {
		mPlayer.pause();
	}

	/**
	 * Releases the player so a later replay starts from a new instance.
	 */
	private void stopPlaying() {

		if (mPlayer != null) {
			mPlayer.release();
		}

		mPlayer = null;
		btnReplay.setSelected(false);
	}
	private void startRecording() {

		// Runtime permission checks apply from API 23 on; older versions go straight to recording.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

			int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

				// If the user has already refused once, a dialog explains why before asking again;
				// the result comes back to onRequestPermissionsResult with request code 100.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {

					AlertDialog.Builder builder = new AlertDialog.Builder(DetailActivity.this);

					builder.setMessage("Permission to access the Micro Phone is required for this app to Record Audio.").setTitle("Permission required");

					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {

							ActivityCompat
									.requestPermissions(DetailActivity.this, new String[] { Manifest.permission.RECORD_AUDIO }, 100);

						}
					});

					AlertDialog dialog = builder.create();

					dialog.show();

				} else {
					// just request the permission
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO }, 100);
				}

			} else {

				startRecord();
			}

		} else {

			startRecord();
		}	
	}

	private void startRecord() {
		
		recordTime = 0;
		txtTimeRecord.setText(StringUtil.getStringforTime(recordTime));

		btnReplay.setSelected(false);
		// Each recording gets the file from getRecordFile and replaces mFileName.
		mFileName = getRecordFile(this);
		
		
		// MediaRecorder needs this order: source, then format, then output file and encoder, then
		// prepare before start.
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		try {
			mRecorder.prepare();
			mRecorder.start();
			
			updateTimeRecord();
		} catch (IOException e) {
			// On failure the record button and timer label are deselected so the UI does not show
			// a recording in progress.
			btnRecord.setSelected(false);
			txtTimeRecord.setSelected(false);
			msgUtil.showDialogMessage(this, "Warning", "We're sorry, Can not record audio in this device.", false, true);
			
		}

	}
	
	private void stopRecording() {
		
		if (mRecorder != null) {

			// MediaRecorder.stop throws a RuntimeException when it has no valid data, for example
			// right after starting, so the exception is caught here and the recorder still released.
			try {
				mRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;

		}
		
	}

	private void updateTimeRecord() {

		Runnable notification = new Runnable() {
			public void run() {

				// The chain stops when the record button is deselected, because no further tick is
				// posted.
				if (btnRecord.isSelected()) {
					recordTime += 1;
					txtTimeRecord.setText(StringUtil.getStringforTime(recordTime / 2));
					updateTimeRecord();

				}

			}
		};
		handlerTimeRecord.postDelayed(notification, 500);
	}

	private void updateTimePlay() {

		Runnable notification = new Runnable() {
			public void run() {

				if (btnReplay.isSelected()) {
					// When playTime reaches zero, replay is stopped and Replay is deselected.
					if (playTime > 0) {
						playTime -= 1;
						updateTimePlay();
					} else {
						btnReplay.setSelected(false);
						stopPlaying();

					}

				}

			}
		};
		handlerTimeRecord.postDelayed(notification, 500);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		overridePendingTransition(R.anim.slide_show_right, R.anim.slide_hide_right);

	}

	@Override
	protected void onDestroy() {

		// Releases the microphone and player if the screen closes while recording or replaying; a
		// failing stop is ignored so the teardown still reaches super.onDestroy.
		try {
			if (mRecorder != null) {
				mRecorder.stop();
			}
		} catch (Exception e) {
		}
		if (mRecorder != null) {
			mRecorder.release();
		}
		mRecorder = null;

		if (mPlayer != null) {
			mPlayer.release();

		}
		mPlayer = null;

		super.onDestroy();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			// Code 100 is the microphone request from startRecording and 99 the storage request
			// from callDownload; on a grant each calls its method again, and this time the
			// permission check passes.
			switch (requestCode) {
			case 100:

				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					startRecording();

				} else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {


					// If a rationale can still be shown, the request is made again; otherwise the
					// record button is deselected and a message explains the refusal.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {

						// just request the permission
						ActivityCompat

								.requestPermissions
										(this, new String[] { Manifest.permission.RECORD_AUDIO }, 100);

					} else {

						btnRecord.setSelected(false);
						msgUtil.showDialogMessage(this, "Permission Denied", "You don't allow app use record audio permission on device", false, true);

					}

				}
				break;
				
			case 99:
				
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					callDownload();

				} else {

					msgUtil.showDialogMessage(this, "Permission Denied", "App does not download this file because you have denied permission access SD-CARD.", false, true);
				}
				break;
			}
		}

	}
	
	private void callDownload() {
		
		// Same permission flow as recording, for storage under code 99; once allowed, the panel
		// opens and the task fetches object.mp3 for this lesson's Id and episode with a ".mp3"
		// extension.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

			int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

					AlertDialog.Builder builder = new AlertDialog.Builder(DetailActivity.this);

					builder.setMessage("Permission to access the SD-CARD is required for this app to Download Audio.").setTitle("Permission required");

					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {

							ActivityCompat
									.requestPermissions(DetailActivity.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 99);

						}
					});

					AlertDialog dialog = builder.create();

					dialog.show();

				} else {
					// just request the permission
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 99);
				}

			} else {

				layoutDownload.setVisibility(View.VISIBLE);
				downloadTask = new DownloadTask(this, object.Id, object.episode, ".mp3", downloadDelegate);
				String link = object.mp3;
				
				downloadTask.execute(link);

				
			}
		}
		else {
			
			layoutDownload.setVisibility(View.VISIBLE);
			downloadTask = new DownloadTask(this, object.Id, object.episode, ".mp3", downloadDelegate);
			String link = object.mp3;
			
			downloadTask.execute(link);
			
		}
		
		
	}
	
	/**
	 * Receives download progress: onStart shows the ring, onUpdate shows the percent on a 0–100
	 * scale, and both success and failure close the panel.
	 */
	private DownloadTaskDelegate downloadDelegate = new DownloadTaskDelegate() {

		@Override
		public void onUpdate(int idRequest, int song_id, int percel) {

			downloadSeekbar.setProgress(percel);
			lblPercel.setText(String.valueOf(percel)+"%");
		
		}
		
		@Override
		public void onStart(int idRequest, int song_id) {

			downloadSeekbar.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onSuccess(int idRequest, int song_id, File localFile) {

			downloadSeekbar.setVisibility(View.GONE);
			downloadSeekbar.setProgress(0);
			layoutDownload.setVisibility(View.GONE);
			showRandomAds();
			lblPercel.setText("");
			// Marks this lesson and its episode in arrLesson as saved and sets RESULT_OK so the
			// caller refreshes, matching what the remove path does.
			object.isDownloaded = true;
			btnDownload.setSelected(object.isDownloaded);
			
			for (LessonObj lessonObj : arrLesson) {
				if (lessonObj.episode == object.episode) {
					lessonObj.isDownloaded = true;
					setResult(RESULT_OK);
					break;
				}
			}
			
		}

		@Override
		public void onFailure(int idRequest, int song_id, String contentErr) {

			downloadSeekbar.setProgress(0);
			downloadSeekbar.setVisibility(View.GONE);
			layoutDownload.setVisibility(View.GONE);
			lblPercel.setText("");
		}
	};
	

}
