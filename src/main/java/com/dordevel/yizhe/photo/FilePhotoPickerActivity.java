/*
 * Lists the media of one media set named by the "dir" extra, and in image mode lets the user pick
 * several photos, preview them and pass them on for editing. onCreate wires a FileListAdapter,
 * whose selection callbacks reach updateSelectionCount, then starts a MediaLoader whose callback
 * fills the adapter or shows the empty mask. In image mode it also creates a SelectedMediaStore
 * shared with the adapter and wires the preview and finish controls. Finishing opens
 * PhotoOperateActivity with request 119. A STATE_UNSET result, or the local broadcast registered
 * in onCreate, closes this screen.
 */
package com.dordevel.yizhe.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.photo.utils.FileListAdapter;
import com.dordevel.yizhe.photo.utils.MediaItem;
import com.dordevel.yizhe.photo.utils.MediaLoader;
import com.dordevel.yizhe.photo.utils.MediaLoader.LoadCallback;
import com.dordevel.yizhe.photo.utils.MediaSetInfo;
import com.dordevel.yizhe.photo.utils.SelectedMediaStore;

import java.util.ArrayList;

/**
 * 文件选择 展示一个文件下面的所有图片
 * 
 * @see PhotoSelector
 */
public class FilePhotoPickerActivity extends BaseActivity implements FileListAdapter.SelectionListener {
	private static final String TAG = FilePhotoPickerActivity.class.getSimpleName();

	String dir = "";
	/**
	 * Same codes as DirPickerActivity; only 1, the image code, enables multi-select here.
	 */
	public int mediaType = 2;
	private RelativeLayout selectFinish;
	private TextView finishText;
	private TextView selectCountNote1;
	private TextView selectCountNote2;
	private Button previewButton;
	View noContentMask;
	/**
	 * Entry-point code from the "type" extra, passed on to PhotoOperateActivity.
	 */
	int fromType;

	private String session = "";
	FileListAdapter adapter;
	private ListView listView;
	private FrameLayout loadingBar;
	private MediaLoader loader;
	/**
	 * Created only in image mode. The preview and finish listeners and updateSelectionCount rely
	 * on it and on the views looked up in that branch.
	 */
	private SelectedMediaStore selectedMedia;
	/**
	 * Stays null when onCreate returns early, so onDestroy skips unregistering it.
	 */
	private FinishReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.record_photodir_picker_activity);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			this.dir = bundle.getString("dir");
			session = bundle.getString("session");
			mediaType = bundle.getInt("mediaType", 2);
			// 从哪里入口而来
			fromType = bundle.getInt("type", 0);
		}

		listView = (ListView) this.findViewById(R.id.dir_picker_listview);
		listView.setDivider(null);
		listView.setDividerHeight(0);

		// 在ListView底部添加一个空白底边footer
		View footerView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_file_footer, null, false);
		listView.addFooterView(footerView);
		TextView totalNum = (TextView) footerView.findViewById(R.id.total_num);

		loadingBar = (FrameLayout) findViewById(R.id.waitingBar);

		this.noContentMask = this.findViewById(R.id.no_content_mask);
		this.noContentMask.setVisibility(View.GONE);

		adapter = new FileListAdapter(FilePhotoPickerActivity.this, listView,
				totalNum, this);
		adapter.setSession(session);
		listView.setAdapter(adapter);

		// With no dir nothing is loaded and no receiver is registered; only the mask shows.
		if (dir == null || dir.length() == 0) {
			noContentMask.setVisibility(View.VISIBLE);
			return;
		}

		showLoading3();
		@SuppressWarnings("unused")
		TextView textViewloadingView = (TextView) this.findViewById(R.id.text);
		// 是照片还是简单的视频单元选择
		if (DirPickerActivity.isImageType(this.mediaType)) {
			findViewById(R.id.select_image_grid).setVisibility(View.VISIBLE);
			this.selectedMedia = new SelectedMediaStore(this);
			// In image mode, when select_image_grid is shown, the footer gets 80 dp of bottom
			// padding.
			footerView.setPadding(footerView.getPaddingLeft(),
					footerView.getPaddingTop(), footerView.getPaddingRight(),
					this.dpToPx(this, 80));
			adapter.setSelectedMedia(this.selectedMedia);
			this.previewButton = (Button) this.findViewById(R.id.select_photo_preview);
			previewButton.setOnClickListener(previewClickListener);
			previewButton.setVisibility(View.GONE);
			selectFinish = (RelativeLayout) this.findViewById(R.id.select_finish);
			selectFinish.setOnClickListener(finishClickListener);
			selectFinish.setSelected(false);
			finishText = (TextView) this.findViewById(R.id.select_finish_text);
			selectCountNote1 = (TextView) this.findViewById(R.id.select_count_note1);
			selectCountNote2 = (TextView) this.findViewById(R.id.select_count_note2);
			// Seeds the finish label and hints from the static selection list before the load
			// completes.
			this.updateSelectionCount(SelectedMediaStore.getSelectedList().size());
		}
		this.loader = new MediaLoader();

		this.loader.load(FilePhotoPickerActivity.this,
				loadCallback, dir);
		// The receiver is registered only after a dir is known; onDestroy unregisters it.
		finishReceiver = new FinishReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("****.util.FINISH_EDIT");
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
		if (this.selectCountNote2 != null) {
			// The hint states the same limit that finishClickListener enforces.
			int selectCountLimit = PhotoSelector.getInstance().getMaxSelectCount();
			this.selectCountNote2.setText("请选择至多" + selectCountLimit + "张照片");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(finishReceiver!=null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 119 is the request finishClickListener uses. A STATE_UNSET result from 113 or 119 is
		// forwarded with its data and this screen finishes, which lets DirPickerActivity's 112
		// branch close in turn.
		if (113 == requestCode) {
			if (resultCode == STATE_UNSET) {
				setResult(STATE_UNSET, data);
				finish();
			}
		} else if (requestCode == 119) {
			if (resultCode == STATE_UNSET) {
				setResult(STATE_UNSET, data);
				finish();
			} else if (resultCode == STATE_ACTIVE) {
				// On STATE_ACTIVE the list is redrawn and the finish label is recounted from
				// selectedMedia.
				this.adapter.notifyDataSetChanged();
				// 更新完成按钮
				this.updateSelectionCount(this.selectedMedia.getCount());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		if (!DirPickerActivity.isImageType(mediaType)) {
			super.onBackPressed();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onSelectionChanged(ArrayList<MediaItem> files) {
		// Null is ignored, so the counts stay as last set; the load callback passes null when the
		// set is empty.
		if (files == null) {
			return;
		}
		int selectCount = files.size();
		this.updateSelectionCount(selectCount);
	}

	public void hideLoading2() {
		if (this.loadingBar != null) {
			this.loadingBar.setVisibility(View.GONE);
		}
	}

	public void showLoading3() {
		if (this.loadingBar != null) {
			this.loadingBar.setVisibility(View.VISIBLE);
			this.loadingBar.bringToFront();
		}
	}

	public int getFromType() {
		return this.fromType;
	}

	public String getDir() {
		return this.dir;
	}

	public static int dpToPx(Context context, double dpValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Adds 0.5 before truncating so the result rounds to the nearest pixel: 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * metrics.density + 0.5);
	}

	/**
	 * path becomes the "type" extra (the entry point). mediaType follows info.type, and a type
	 * that matches none of the five leaves the extra unset, so onCreate falls back to 2. context
	 * must be an Activity; the request code is 112.
	 */
	public static void start(Context context, String session,
							 MediaSetInfo info, int path) {
		Intent intent = new Intent(context, FilePhotoPickerActivity.class);
		if (info.type == MediaItem.MediaType.VideoType) {
			intent.putExtra("mediaType", 2);
		}
		if (info.type == MediaItem.MediaType.ImageType) {
			intent.putExtra("mediaType", 1);
		}
		if (info.type == MediaItem.MediaType.LongVideoType) {
			intent.putExtra("mediaType", 3);
		}
		if (info.type == MediaItem.MediaType.ShortVideoType) {
			intent.putExtra("mediaType", 4);
		}
		if (info.type == MediaItem.MediaType.VideoJoin) {
			intent.putExtra("mediaType", 5);
		}
		intent.putExtra("session", session);
		intent.putExtra("dir", info.dir);
		intent.putExtra("type", path);
		((Activity) context).startActivityForResult(intent, 112);
	}

	LoadCallback loadCallback = new LoadCallback() {
		@Override
		public void load(ArrayList<MediaSetInfo> mediasets,
				ArrayList<MediaItem> selected) {
			hideLoading2();
			// An empty result shows the mask; the adapter is filled in both cases.
			if (mediasets.size() == 0) {
				onSelectionChanged(null);
				noContentMask.setVisibility(View.VISIBLE);
			} else {
				noContentMask.setVisibility(View.GONE);
			}
			adapter.setMediaSets(mediasets);
		}
	};
	View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	View.OnClickListener previewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ArrayList<MediaItem> files = selectedMedia.getDataList();
			int count = files.size();
			// Preview needs at least one selected item.
			if (count == 0)
				return;
			PreviewActivity.start(FilePhotoPickerActivity.this, files, 0, dir);
		}
	};
	View.OnClickListener finishClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (DirPickerActivity.isImageType(mediaType)) {
				ArrayList<MediaItem> files = selectedMedia.getDataList();
				int count = files.size();

				int selectCountLimit = PhotoSelector.getInstance().getMaxSelectCount();
				// Above the limit only a toast is shown, and zero selected does nothing;
				// otherwise, with a limit of 9 and 3 selected, the list goes to
				// PhotoOperateActivity under request 119.
				if (count > selectCountLimit) {
					CustomToast.makeText(FilePhotoPickerActivity.this, "请选择至多" + selectCountLimit + "张照片",
							Toast.LENGTH_SHORT).show();
				} else if (count > 0) {
					Intent intent = new Intent(FilePhotoPickerActivity.this,
							PhotoOperateActivity.class);
					intent.putExtra(IntentKey.PATHS, files);
					intent.putExtra("type", fromType);
					intent.putExtra("preUuid", PicEditManager.getInstance().getUuid());
					intent.putExtra("from", 1);
					intent.putExtra("session", session);
					startActivityForResult(intent, 119);
				}

			} else {
				finish();
			}
		}
	};
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Shows the count over the limit, e.g. 3 selected with a limit of 9 gives "完成\n 3/9". One or
	 * more selections enable finish and preview and hide the hints; zero restores the hints and
	 * hides preview.
	 */
	private void updateSelectionCount(int count) {
		finishText.setText("完成\n " + count + "/" + PhotoSelector.getInstance().getMaxSelectCount());

		if (count >= 1) {
			selectFinish.setSelected(true);
			selectCountNote1.setVisibility(View.GONE);
			selectCountNote2.setVisibility(View.GONE);
			previewButton.setVisibility(View.VISIBLE);
		} else if (count >= 1) {
			selectFinish.setSelected(false);
			selectCountNote1.setVisibility(View.GONE);
			selectCountNote2.setVisibility(View.GONE);
			previewButton.setVisibility(View.VISIBLE);
		} else {
			selectCountNote1.setVisibility(View.VISIBLE);
			selectCountNote2.setVisibility(View.VISIBLE);
			selectFinish.setSelected(false);
			previewButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Closes this screen with the bottom slide when the local broadcast registered in onCreate
	 * arrives.
	 */
	private class FinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("****.util.FINISH_EDIT".equals(intent.getAction())){
				finish();
				overridePendingTransition(R.anim.slide_stand,
						R.anim.slide_out_bottom);
			}
		}
	}
}
