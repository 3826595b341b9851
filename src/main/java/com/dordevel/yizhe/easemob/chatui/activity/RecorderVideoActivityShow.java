/*
 * Records a short video with the camera, lets the user replay it and sends it on for upload tied
 * to the intent's "pid" extra. The camera is opened by initCamera, which runs from onResume,
 * surfaceCreated, prepareRecorder and the retake button, and surfaceCreated attaches the preview
 * and picks a frame rate and preview size. The start button builds a MediaRecorder on the unlocked
 * camera, starts it together with a chronometer and posts progressRunnable. The stop button, the
 * one-minute limit and recorder errors all end in stopRecording, which relocks the camera.
 * setUiState switches between the start, recording and finished screens, and the camera, recorder
 * and wake lock fields are shared across lifecycle callbacks, with release paths setting them to
 * null so later calls open new ones.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.easemob.util.EMLog;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.utils.CommonUtils;
import com.dordevel.yizhe.easemob.chatui.video.util.CameraResolutionUtils;
import com.dordevel.yizhe.util.http.request.AddPatientPhotoRequest;
import com.dordevel.yizhe.util.http.request.FileUploader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * 录制小视频
 * 
 */
public class RecorderVideoActivityShow extends BaseActivity implements MediaRecorder.OnErrorListener,
		MediaRecorder.OnInfoListener, SurfaceHolder.Callback, View.OnClickListener,
		Chronometer.OnChronometerTickListener {

	/**
	 * Stays empty until prepareRecorder names the output file; sendVideo and the play button test
	 * it with isEmpty, so an empty value means nothing has been recorded yet.
	 */
	String videoPath = "";
	/**
	 * Set by saveBitmap to the path of the image file it writes under external storage.
	 */
	String imagePath = "";
	Camera camera; // Camera对象，相机预览
	private PowerManager.WakeLock wakeLock;
	ProgressBar progressBar;
	ImageView playVideoButton;
	ImageView thumbnailImage;

	private ImageView stopButton;
	private ImageView backButton;
	private ImageView sendButton;
	private ImageView startButton;

	VideoView previewView;
	VideoView playbackView;
	/**
	 * SurfaceHolder接口：抽象接口，提供访问和控制SurfaceView表面 通过它我们可以获取Canvas对象， 从而对SurfaceView进行具体的绘制操作等。
	 */
	private SurfaceHolder surfaceHolder;
	/**
	 * 系统的计时器
	 */
	private Chronometer chronometer;
	/**
	 * Defaults of 480x480, overwritten by configurePreviewSize; the recorder's output size is set
	 * separately to 640x480 in prepareRecorder.
	 */
	private int previewWidth = 480;
	private int previewHeight = 480;
	/**
	 * 0 opens camera id 0 and 1 opens camera id 1; switchCamera flips it between the two.
	 */
	private int cameraFacing = 0;
	/**
	 * Camera.Parameters 相机的一些配置参数
	 */
	Camera.Parameters cameraParams = null;
	/**
	 * Stays -1 until configurePreviewSize finds a supported preview rate.
	 */
	int frameRate = -1;

	int defaultFrameRate = 30;
	boolean hasSupportRate = false;
	/**
	 * Set to true when the start button is pressed.
	 */
	boolean recordingStarted = false;
	FileUploader uploadRequest = null;

	/**
	 * 60,000 ms, one minute; used both as the recorder's max duration and as the progress bar
	 * maximum.
	 */
	private int maxDuration = 1000 * 60;
	int unusedCounter = 20 * 1;
	/**
	 * Delay in milliseconds (20) before progressRunnable first runs after recording starts.
	 */
	int previewDelay = 20 * 1;

	/**
	 * 
	 * 相机的一些回调接口
	 *
	 */
	private Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
	/**
	 * Created and connected by sendVideo, with VideoScanClient as its client.
	 */
	MediaScannerConnection scanConnection = null;

	void uploadRecord(String imageurl, String videourl) {

		// Results of the request are delivered to AddPhotoLoadListener, which holds this activity.
		AddPatientPhotoRequest actions = new AddPatientPhotoRequest();
		actions.setLoadListener(new AddPhotoLoadListener(this));
		// The timestamp is in whole seconds: integer division drops the milliseconds, so 12,345 ms
		// becomes 12.
		actions.addPhotoWithVideo(System.currentTimeMillis() / 1000,
				getIntent().getStringExtra("pid"), null, imageurl, videourl);

	}

	/**
	 * 使当前屏幕处于哪个模式下 1为开始状态 2为视频录制状态 3为录制完成状态
	 */
	void setUiState(int state) {

		// State 1 shows only the start button and disables back and send; state 2 shows the stop
		// button and progress bar; state 3 enables back and send and shows a thumbnail of the
		// recorded file.
		switch (state) {
		case 1:
			playVideoButton.setVisibility(View.GONE);
			stopButton.setVisibility(View.GONE);
			thumbnailImage.setVisibility(View.GONE);
			backButton.setImageResource(R.drawable.back_record_press);
			backButton.setEnabled(false);
			sendButton.setImageResource(R.drawable.upload_record_press);
			sendButton.setEnabled(false);
			startButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		case 2:
			playVideoButton.setVisibility(View.GONE);
			stopButton.setVisibility(View.VISIBLE);
			thumbnailImage.setVisibility(ImageView.GONE);
			stopButton.setImageResource(R.drawable.record_pause_bg);
			stopButton.setEnabled(true);
			backButton.setImageResource(R.drawable.back_record_press);
			backButton.setEnabled(false);
			sendButton.setImageResource(R.drawable.upload_record_press);
			sendButton.setEnabled(false);
			startButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		case 3:
			playVideoButton.setVisibility(View.VISIBLE);
			thumbnailImage.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.VISIBLE);
			stopButton.setImageResource(R.drawable.bigpause_record_press);
			stopButton.setEnabled(false);
			backButton.setImageResource(R.drawable.record_back_bg);
			backButton.setEnabled(true);
			sendButton.setImageResource(R.drawable.record_upload_bg);
			sendButton.setEnabled(true);
			progressBar.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);

			// The thumbnail is read from the file at videoPath, so state 3 must only be set once
			// the recorder has stopped and written that file.
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			media.setDataSource(videoPath);
			Bitmap bitmap = media.getFrameAtTime();
			try {
				media.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
			thumbnailImage.setImageBitmap(bitmap);

			break;
		default:
			break;
		}

	}

	/**
	 * Flag 0 asks whether to upload over mobile data, and flag 1 asks whether to discard the take
	 * and record again. The flag is passed on to ConfirmOkListener so the OK button knows which
	 * case it confirms.
	 */
	private void showConfirmDialog(final int flag) {
		final Dialog dialog = new Dialog(this, R.style.showPatientMessageAppDialogStyle);
		View view = View.inflate(this, R.layout.dialog_exitlogin, null);
		// Sized to 4/5 of the screen width and 1/3 of its height, for example 864x640 on a
		// 1080x1920 display.
		dialog.setContentView(view, new android.view.ViewGroup.LayoutParams(getResources()
				.getDisplayMetrics().widthPixels * 4 / 5, getResources().getDisplayMetrics().heightPixels * 1 / 3));
		TextView cancel_tv = (TextView) view.findViewById(R.id.dialog_cancel);
		TextView ok_tv = (TextView) view.findViewById(R.id.dialog_ok);
		TextView titleTextView = (TextView) view.findViewById(R.id.dialog_show_title_textview);
		TextView contentView = (TextView) view.findViewById(R.id.dialog_show_context_textview);
		if (flag == 0) {
			contentView.setText("检测到当前为移动网络，是否继续上传视频？");
			cancel_tv.setText("取消");
			ok_tv.setText("上传");
		} else if (flag == 1) {
			contentView.setText("是否放弃本次录制的视频，重新录制？");
			cancel_tv.setText("取消");
			ok_tv.setText("重新录制");
		}
		ok_tv.setOnClickListener(new ConfirmOkListener(this, dialog, flag));
		cancel_tv.setOnClickListener(new ConfirmCancelListener(this, dialog));
		dialog.show();
	}

	/**
	 * Finds the views and routes all five buttons to onClick. It also creates uploadRequest and
	 * finishes by putting the screen in the start state.
	 */
	private void initViews() {
		previewView = (VideoView) findViewById(R.id.mVideoView);
		playbackView = (VideoView) findViewById(R.id.mVideoViews);
		startButton = (ImageView) findViewById(R.id.recorder_start);// 开始录制
		playVideoButton = (ImageView) findViewById(R.id.play_video_button);/* 回放视频按钮 */
		thumbnailImage = (ImageView) findViewById(R.id.video_show_attime_image);
		stopButton = (ImageView) findViewById(R.id.recorder_stop);
		backButton = (ImageView) findViewById(R.id.recorder_back_chongpai);
		sendButton = (ImageView) findViewById(R.id.recorder_send);
		progressBar = (ProgressBar) findViewById(R.id.video_progressbar);
		progressBar.setVisibility(View.GONE);
		startButton.setOnClickListener(this);
		playVideoButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		chronometer.setOnChronometerTickListener(this);
		uploadRequest = new FileUploader();
		// Touches on the preview are handled by TouchAutoFocusListener.
		previewView.setOnTouchListener(new TouchAutoFocusListener(this));
		setUiState(1);
	}

	/**
	 * Opens the camera chosen by cameraFacing, rotates its display by 90 degrees and restarts the
	 * preview. Any RuntimeException, for example when the camera cannot be opened, is logged and
	 * turned into false, which onResume uses to show the open-error dialog. The preview surface
	 * itself is attached in surfaceCreated.
	 */
	@SuppressLint("NewApi")
	private boolean initCamera() {
		try {
			surfaceHolder = previewView.getHolder();
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			if (cameraFacing == 0)
				camera = Camera.open(0);
			else
				camera = Camera.open(1);

			Camera.Parameters params = camera.getParameters();
			// Locking keeps the camera with this activity; prepareRecorder later unlocks it so the
			// recorder can take it.
			camera.lock();
			surfaceHolder = previewView.getHolder();
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			// 将传感器转轴旋转90度才是正常的样子
			camera.setDisplayOrientation(90);
			camera.stopPreview();
			camera.startPreview();
			return true;
		} catch (RuntimeException ex) {
			EMLog.e("video", "init Camera fail " + ex.getMessage());
		}
		return false;

	}

	/**
	 * Chooses a preview frame rate and size and finishes the activity if no camera is open. The
	 * frame rate is 15 when supported, otherwise the lowest rate after an ascending sort, so [30,
	 * 24, 10] becomes [10, 24, 30] and gives 10. The size is the first exact 640x480 entry in the
	 * sorted list, otherwise the middle entry.
	 */
	private void configurePreviewSize() {
		if (camera == null) {
			finish();
			return;
		}
		// This is a local flag, so the field of the same name is not changed here.
		boolean hasSupportRate = false;
		List<Integer> supportedPreviewFrameRates = camera.getParameters()
				.getSupportedPreviewFrameRates();
		// 通过是先设置成15帧率的支持情况
		if (supportedPreviewFrameRates != null && supportedPreviewFrameRates.size() > 0) {
			Collections.sort(supportedPreviewFrameRates);
			for (int i = 0; i < supportedPreviewFrameRates.size(); i++) {
				int supportRate = supportedPreviewFrameRates.get(i);
				if (supportRate == 15) {
					hasSupportRate = true;
				}
			}
			if (hasSupportRate) {
				frameRate = 15;
			} else {
				frameRate = supportedPreviewFrameRates.get(0);
			}

		}

		List<Camera.Size> resolutionList = CameraResolutionUtils.getResolutionList(camera);
		if (resolutionList != null && resolutionList.size() > 0) {
			Collections.sort(resolutionList, new CameraResolutionUtils.ResolutionComparator());
			Camera.Size previewSize = null;
			boolean hasSize = false;
			for (int i = 0; i < resolutionList.size(); i++) {
				Camera.Size size = resolutionList.get(i);
				if (size != null && size.width == 640 && size.height == 480) {
					previewSize = size;
					previewWidth = previewSize.width;
					previewHeight = previewSize.height;
					hasSize = true;
					break;
				}
			}
			if (!hasSize) {
				// The middle index is size / 2, so a list of 7 sizes picks index 3.
				int mediumResolution = resolutionList.size() / 2;
				if (mediumResolution >= resolutionList.size())
					mediumResolution = resolutionList.size() - 1;
				previewSize = resolutionList.get(mediumResolution);
				previewWidth = previewSize.width;
				previewHeight = previewSize.height;
			}
		}
	}

	/**
	 * Elapsed time is measured from the chronometer base set in startRecording. A take under 2,000
	 * ms, for example 1,500 ms, shows a toast and returns to the start screen; 2,500 ms goes to
	 * the finished screen with its thumbnail.
	 */
	final void finishRecording() {
		stopRecording();
		chronometer.stop();
		long ut = SystemClock.elapsedRealtime() - chronometer.getBase();
		if (ut < 2 * 1000) {
			showToast(0, "录制时间太短");
			setUiState(1);
		} else {
			setUiState(3);
		}

	}

	/**
	 * Stops the recorder and the chronometer but leaves the screen state unchanged.
	 */
	final void pauseRecording() {
		stopRecording();
		chronometer.stop();

	}

	/**
	 * Builds and prepares a recorder on the current camera and surface, opening the camera first
	 * if needed. MediaRecorder needs its sources set before the output format, and the encoders,
	 * frame rate and size set after it, so these calls must keep their order. If prepare fails,
	 * mediaRecorder is left null, which makes startRecording give up.
	 */
	@SuppressLint("NewApi")
	private void prepareRecorder() {
		if (camera == null) {
			/* Recorder需要camera预览 ，没有Camera则重新初始化一下 */
			initCamera();
		}
		previewView.setVisibility(View.VISIBLE);
		System.out.println("5555555555555555");
		camera.stopPreview();

		mediaRecorder = new MediaRecorder();// 创建mediarecorder对象
		// The camera must be unlocked before setCamera so the recorder can use it; stopRecording
		// locks it again afterwards.
		camera.unlock();
		mediaRecorder.setCamera(camera);
		// Set sources
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

		mediaRecorder.setVideoFrameRate(30);
		mediaRecorder.setVideoSize(640, 480);
		// 328 * 1024 = 335,872 bits per second.
		mediaRecorder.setVideoEncodingBitRate(328 * 1024);
		mediaRecorder.setOrientationHint(90);
		// The file name is the current time in milliseconds, for example "<external
		// storage>/12345.mp4".
		videoPath = Environment.getExternalStorageDirectory() + "/"
				+ System.currentTimeMillis() + ".mp4";
		mediaRecorder.setOutputFile(videoPath);
		// Reaching this limit triggers onInfo with MEDIA_RECORDER_INFO_MAX_DURATION_REACHED.
		mediaRecorder.setMaxDuration(maxDuration);

		mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		try {
			mediaRecorder.prepare();
		} catch (IllegalStateException | IOException e) {

			e.printStackTrace();
			// Releasing the recorder and relocking the camera returns the camera to this activity
			// so the preview can restart.
			releaseRecorder();
			camera.lock();
			camera.startPreview();
		}

	}

	/**
	 * Resets and then releases the recorder and sets the field to null, so a second call does
	 * nothing.
	 */
	private void releaseRecorder() {
		if (mediaRecorder != null) {
			System.out.println("重置资源.....");
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	private void showOpenErrorDialog() {
		// The dialog cannot be cancelled, so only its OK button, handled by OpenErrorOkListener,
		// closes it.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("打开设备失败！")
				.setPositiveButton(R.string.ok, new OpenErrorOkListener(this))
				.setCancelable(false).show();
	}

	/**
	 * Compresses bmp as JPEG at quality 100 into a timestamped file in external storage. imagePath
	 * is assigned before the write, so it is set even if the write fails, and in that case the
	 * method returns null.
	 */
	File saveBitmap(Bitmap bmp) {
		File file = null;
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		String sdCardPath = "/" + System.currentTimeMillis() + "fange.png";
		// 图像的名字
		imagePath = Environment.getExternalStorageDirectory() + sdCardPath;
		try {
			OutputStream stream = null;
			stream = new FileOutputStream(imagePath);
			System.out.println("保存图片。。。。。:" + bmp.compress(format, quality, stream));
			stream.close();
			// 调用压缩图像bitmap的方法
			
			file = new File(Environment.getExternalStorageDirectory() + sdCardPath);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return file;
	}

	@Override
	public void onClick(View v) {
		// Dispatches the clicks for the buttons registered in initViews.
		switch (v.getId()) {
		case R.id.switch_btn:
			switchCamera();
			break;
		case R.id.recorder_start:
			startRecording();
			// Both the maximum and the starting progress are maxDuration (60,000), so the bar
			// starts full.
			camera.autoFocus(null);
			progressBar.setVisibility(ProgressBar.VISIBLE);
			progressBar.setMax(maxDuration);
			progressBar.setProgress(maxDuration);
			recordingStarted = true;
			break;
		case R.id.recorder_stop:
			// Removes the pending progress callback first so no progress update runs after the
			// take has finished.
			handler6.removeCallbacks(progressRunnable);
			finishRecording();
			break;
		case R.id.play_video_button:
			if (!TextUtils.isEmpty(videoPath)) {
				thumbnailImage.setVisibility(View.GONE);
				playVideoButton.setVisibility(View.GONE);
				playbackView.setVisibility(View.VISIBLE);
				previewView.setVisibility(View.GONE);
				playbackView.setMediaController(new MediaController(this));
				playbackView.setVideoPath(videoPath);
				playbackView.setMediaController(null);
				playbackView.setOnCompletionListener(new VideoCompletionListener(this));
				playbackView.setOnErrorListener(new VideoErrorListener(this));
				playbackView.start();
			}

			break;
		case R.id.recorder_back_chongpai:
			// Reopens the camera preview before asking; ConfirmOkListener handles the choice to
			// record again.
			initCamera();
			showConfirmDialog(1);
			break;
		case R.id.recorder_send:
			// With no network connection a toast is shown. On a connected mobile network the user
			// must first confirm in the flag 0 dialog; on any other connection the video is sent
			// straight away.
			if (CommonUtils.isNetWorkConnected(RecorderVideoActivityShow.this)) {
				ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobnetinfo = connManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobnetinfo != null && mobnetinfo.isConnected())
					showConfirmDialog(0);
				else
					sendVideo(null);
			} else {
				showToast(R.string.network_unavailable, null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.recorder_activitys);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "RecordActivity");
		wakeLock.acquire();
		// init the view
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseRecorder();
		releaseCamera(0x003);
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		EMLog.e("video", "recording onError:");
		stopRecording();
		Toast toast = Toast.makeText(this,
				"Recording error has occurred. Stopping the recording", Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// Sent once maxDuration has passed. The UI goes back to the start state (1), not the finished state (3), so no
		// thumbnail or playback is offered for that take.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			stopRecording();
			chronometer.stop();
			setUiState(1);
			chronometer.stop();
			if (videoPath == null)
				return;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	protected void onResume() {
		// A new wake lock is created only if onPause released the previous one.
		super.onResume();
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "RecordActivity");
			wakeLock.acquire();
		}
		// The camera is opened again on resume when surfaceDestroyed has released it.
		if (camera == null && !initCamera()) {
			showOpenErrorDialog();
			return;
		}
	}

	/**
	 * Stops the preview and releases the camera, then sets the field to null so initCamera opens a
	 * new one. Exceptions are swallowed so callers such as onDestroy and surfaceDestroyed carry
	 * on.
	 */
	protected void releaseCamera(int flag) {
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {

		}
	}

	private MediaRecorder mediaRecorder;

	/**
	 * Does nothing but log when no video has been recorded. Otherwise it connects a
	 * MediaScannerConnection, and the work continues in VideoScanClient's callbacks.
	 */
	public void sendVideo(View view) {
		if (TextUtils.isEmpty(videoPath)) {
			EMLog.e("Recorder", "recorder fail please try again!");
			return;
		}
		scanConnection = new MediaScannerConnection(this, new VideoScanClient(this));
		scanConnection.connect();

	}

	/**
	 * The handler that schedules progressRunnable during recording.
	 */
	Handler handler6 = new RecordHandler(this);

	/**
	 * Reuses a prepared recorder or prepares a new one, and gives up if preparing failed. The
	 * chronometer base is reset here so that finishRecording measures the length of this take. The
	 * listeners are registered before start so that the max-duration notice reaches onInfo.
	 */
	public void startRecording() {
		if (mediaRecorder == null) {
			prepareRecorder();
			if (mediaRecorder == null) {
				return;
			}
		}
		setUiState(2);
		handler6.postDelayed(progressRunnable, previewDelay);
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
		mediaRecorder.setOnInfoListener(this);
		mediaRecorder.setOnErrorListener(this);
		mediaRecorder.start();

	}

	/**
	 * The order is stop, reset, release, then camera.lock(). prepareRecorder unlocked the camera
	 * for the recorder, so it must be relocked before this activity uses it again. If stop()
	 * throws, the recorder is still reset and released and the camera relocked.
	 */
	public void stopRecording() {
		try {
			if (mediaRecorder != null) {
				try {
					// 控制状态转为stop.
					mediaRecorder.stop();
					mediaRecorder.reset();// 合法状态为Initial
					mediaRecorder.release();
					mediaRecorder = null;
					camera.lock();
				} catch (RuntimeException e) {
					EMLog.e("video", "stopRecording error:" + e.getMessage());
					releaseRecorder();
					camera.lock();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
	}

	/**
	 * Runnable that holds this activity and is built by StopRecordingRunnable.
	 */
	Runnable stopRunnable = new StopRecordingRunnable(this);

	/**
	 * Upload response handler that holds this activity.
	 */
	private com.loopj.android.http.JsonHttpResponseHandler recorderListener = new VideoUploadResponseHandler(this);
	Runnable progressRunnable = new ProgressPollTask(this);

	@Override
	public void back(View view) {
		releaseRecorder();
		releaseCamera(1);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Routes the system back action through back so the recorder and camera are released
		// before finishing.
		back(null);
	}

	/**
	 * Does nothing without an open camera or with fewer than two cameras. The current camera is
	 * released before the other one is opened, and cameraFacing is flipped between 0 and 1. If the
	 * preview display cannot be attached, the new camera is released and set to null.
	 */
	@SuppressLint("NewApi")
	public void switchCamera() {
		try {
			if (camera == null)
				return;

			if (Camera.getNumberOfCameras() < 2) {
				return;
			}

			if (camera != null) {
				camera.stopPreview();
				// NB: if you don't release the current camera before switching,
				// you app will crash
				camera.release();
				camera = null;
			}

			// OK, we have multiple cameras.
			switch (cameraFacing) {
			case 0:
				camera = Camera.open(1);
				cameraFacing = 1;
				break;
			case 1:
				camera = Camera.open(0);
				cameraFacing = 0;
				break;
			default:
				break;
			}

			try {
				camera.lock();
				camera.setDisplayOrientation(90);
				camera.setPreviewDisplay(previewView.getHolder());
				camera.startPreview();
				camera.autoFocus(null);
			} catch (IOException exception) {
				camera.release();
				camera = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 10001) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		// Stores the latest holder so prepareRecorder uses the current surface.
		surfaceHolder = holder;

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		if (camera == null) {
			initCamera();
		}
		try {
			System.out.println("33333333333333333333333333333：" + camera + "  mSurfaceHolder:"
					+ surfaceHolder);
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			camera.autoFocus(null);
			configurePreviewSize();
		} catch (IOException ex) {
			EMLog.e("video", "start preview fail " + ex.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		EMLog.v("video", "surfaceDestroyed");
		// Frees the camera whenever the surface goes away; onResume or surfaceCreated opens it
		// again.
		releaseCamera(0x002);
	}
}
