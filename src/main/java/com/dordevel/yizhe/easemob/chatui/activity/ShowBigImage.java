/*
 * Picks one of three sources in onCreate. An existing local uri is shown from ImageCache, or
 * decoded by ImageLoadTask at screen size on a miss. A remote path is mapped to a local file,
 * which is decoded if present and otherwise downloaded on a worker thread with
 * ImageDownloadCallback. With neither, the placeholder is shown. The package-private fields are
 * handed over with this activity to those tasks and callbacks, and onBackPressed reads downloaded
 * to choose the result.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.HttpFileManager;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.image.ImageLoadTask;
import com.dordevel.yizhe.easemob.chatui.utils.ImageCache;
import com.dordevel.yizhe.easemob.chatui.utils.ImageUtils;
import com.dordevel.yizhe.easemob.chatui.widget.photoview.PhotoView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A chat picture full screen: the local file ("uri") or the remote one ("remotepath"), fetched once
 * into the app's images and kept there. A tap closes it.
 */
public class ShowBigImage extends BaseActivity {
	Bitmap bitmap;
	String localPath;
	ImageView imageView;
	int placeholderRes;
	/**
	 * Read by onBackPressed: when true the caller gets RESULT_OK.
	 */
	boolean downloaded;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		imageView = (PhotoView) findViewById(R.id.image);
		ProgressBar loadLocal = (ProgressBar) findViewById(R.id.pb_load_local);
		// The caller may pass its own placeholder under "default_image"; without it
		// R.drawable.default_image is used.
		placeholderRes = getIntent().getIntExtra("default_image", R.drawable.default_image);
		imageView.setOnClickListener(new CloseImageListener(this));

		// The display size in pixels is passed to ImageLoadTask as the target size for decoding a
		// local file.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Uri uri = getIntent().getParcelableExtra("uri");
		String remotePath = getIntent().getStringExtra("remotepath");
		// A uri whose file no longer exists falls through to the remote path, so the picture can
		// still be fetched.
		if (uri != null && new File(uri.getPath()).exists()) {
			localPath = uri.getPath();
			// A cache hit shows at once; a miss decodes in ImageLoadTask, with loadLocal as its
			// spinner.
			bitmap = ImageCache.getInstance().get(localPath);
			if (bitmap == null)
				new ImageLoadTask(this, localPath, (PhotoView) imageView, loadLocal, metrics.widthPixels, metrics.heightPixels).execute();
			else
				imageView.setImageBitmap(bitmap);
		} else if (remotePath != null) {
			localPath = ImageUtils.getImagePath(remotePath);
			// A copy already at the mapped local path is decoded instead of downloaded again.
			if (new File(localPath).exists()) {
				// run() is called, not start(), so this decode happens on the calling UI thread
				// during onCreate.
				new DecodeImageTask(new ImageDownloadCallback(this)).run();
			} else {
				download(remotePath);
			}
		} else {
			// Neither an existing local file nor a remote path: only the placeholder is shown.
			imageView.setImageResource(placeholderRes);
		}
	}

	/** Fetches the picture into localPath off the UI thread, with the progress in a dialog. */
	private void download(String remotePath) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Touches outside the dialog leave it open while the download runs.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("下载图片: 0%");
		progressDialog.show();
		Map<String, String> headers = new HashMap<String, String>();
		String secret = getIntent().getStringExtra("secret");
		// The share-secret header is sent only when the caller passed a secret; without one the
		// headers map stays empty.
		if (secret != null)
			headers.put("share-secret", secret);
		// The file manager targets the chat SDK's storage URL; the download itself runs on a new
		// thread.
		HttpFileManager fileManager = new HttpFileManager(this, EMChatConfig.getInstance().getStorageUrl());
		new Thread(new ImageDownloadTask(this, fileManager, remotePath, headers, new ImageDownloadCallback(this))).start();
	}

	@Override
	public void onBackPressed() {
		// Without a download the caller gets the default RESULT_CANCELED.
		if (downloaded)
			setResult(RESULT_OK);
		finish();
	}
}
