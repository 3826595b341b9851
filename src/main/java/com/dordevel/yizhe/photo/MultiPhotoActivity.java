package com.dordevel.yizhe.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.photo.utils.MediaItem;

import java.util.ArrayList;

/**
 * The album pick: runs the picker screens (folders, then the pictures of one folder, then the
 * picked ones) and returns the file paths of the pick as the string list "selectimages". The
 * most the pick may return is PhotoSelector's count.
 */
public class MultiPhotoActivity extends BaseActivity {

	public static void startForResult(Activity activity, int fromType, int requestCode) {
		Intent intent = new Intent(activity, MultiPhotoActivity.class);
		intent.putExtra("type", fromType);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scrollLeftFinish = false;
		if (savedInstanceState == null) {
			String session = PicEditManager.getInstance().renew();
			DirPickerActivity.start(this, "", session, 1, getIntent().getIntExtra("type", 0), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 111) {
			return;
		}
		if (resultCode == STATE_UNSET && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<MediaItem> items = (ArrayList<MediaItem>) data.getSerializableExtra(IntentKey.PATHS);
			ArrayList<String> paths = new ArrayList<String>();
			if (items != null) {
				for (MediaItem item : items) {
					paths.add(item.path);
				}
			}
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectimages", paths));
		}
		finish();
	}
}
