package com.dordevel.yizhe.easemob.chatui.activity;

import com.easemob.cloud.CloudOperationCallback;

/**
 * Hears the video download of ShowVideoActivity and hands each event to its UI thread: progress to
 * the bar, success opens the video. On an error the partial file is gone and the screen stays.
 */
class DownloadViewHolder implements CloudOperationCallback {
	final ShowVideoActivity activity;
	final ShowVideoActivity outer;

	DownloadViewHolder(ShowVideoActivity activity) {
		this.activity = activity;
		this.outer = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.runOnUiThread(new VideoOpenTask(this));
	}

	@Override
	public void onProgress(int progress) {
		activity.runOnUiThread(new ProgressUpdateTask(this, progress));
	}

	@Override
	public void onError(String error) {
		activity.runOnUiThread(new EmptyTask(this));
	}
}
