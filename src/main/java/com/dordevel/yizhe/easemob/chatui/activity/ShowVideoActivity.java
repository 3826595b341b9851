/*
 * Hands an existing local video to another app or fetches the remote one first. A local file is
 * opened with an ACTION_VIEW intent typed video/mp4 and this screen finishes at once. Otherwise
 * the loading layout is shown and VideoDownloadTask runs on its own thread into localFilePath,
 * reporting through DownloadViewHolder. With neither path usable, nothing starts.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.HttpFileManager;
import com.dordevel.yizhe.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays a chat video: the local file ("localpath") when it is here, else the remote one
 * ("remotepath") fetched first, with its progress shown.
 */
public class ShowVideoActivity extends BaseActivity {
	RelativeLayout loadingLayout;
	ProgressBar progressBar;
	String localFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_video);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		localFilePath = getIntent().getStringExtra("localpath");
		String remotePath = getIntent().getStringExtra("remotepath");
		if (localFilePath != null && new File(localFilePath).exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(localFilePath)), "video/mp4");
			startActivity(intent);
			// Finishing right after startActivity keeps this screen off the back stack, so back
			// from the player returns to the screen before it.
			finish();
		} else if (remotePath != null) {
			// Without a local path the file name is the remote path's last segment under
			// files/video; e.g. ".../abc.mp4" becomes <filesDir>/video/abc.mp4. A path with no '/'
			// keeps its whole text, since lastIndexOf gives -1 and substring starts at 0.
			if (localFilePath == null)
				localFilePath = new File(new File(getFilesDir(), "video"), remotePath.substring(remotePath.lastIndexOf('/') + 1)).getAbsolutePath();
			loadingLayout.setVisibility(View.VISIBLE);
			Map<String, String> headers = new HashMap<String, String>();
			String secret = getIntent().getStringExtra("secret");
			if (secret != null)
				headers.put("share-secret", secret);
			HttpFileManager fileManager = new HttpFileManager(this, EMChatConfig.getInstance().getStorageUrl());
			new Thread(new VideoDownloadTask(this, fileManager, remotePath, headers, new DownloadViewHolder(this))).start();
		}
	}
}
