/*
 * Shows the media sets found by MediaLoader as a list for one media type, and closes with a result
 * when a set screen it opened reports back. onCreate reads the extras written by start and resets
 * SelectedMediaStore. It hands session, media type, entry point and clip span to a DirListAdapter,
 * then starts a loader whose callback hides the loading bar, shows the empty mask when no sets
 * came back, and fills the adapter. The loader is released in onDestroy and on a back-key close.
 * onActivityResult turns results for request 112 into this activity's own result and exit
 * animation.
 */
package com.dordevel.yizhe.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.photo.utils.DirListAdapter;
import com.dordevel.yizhe.photo.utils.MediaItem;
import com.dordevel.yizhe.photo.utils.MediaLoader;
import com.dordevel.yizhe.photo.utils.MediaSetInfo;
import com.dordevel.yizhe.photo.utils.SelectedMediaStore;

import java.util.ArrayList;

/**
 * 照片和视频目录选择
 */
public class DirPickerActivity extends BaseActivity {
	private static final String TAG = DirPickerActivity.class.getSimpleName();

	private String dir = "";
	/**
	 * Codes follow FilePhotoPickerActivity.start: 1 image, 2 video, 3 long video, 4 short video, 5
	 * video join; 2 is used when no extra is given.
	 */
	private int mediaType = 2;
	private View noContentMask;
	private FrameLayout loadingBar;
	private ListView listView;
	private DirListAdapter adapter;
	private MediaLoader loader;
	private Handler handler12 = new Handler();
	private int clipCount = 0;
	private TextView selectCountNote;
	private int fromType = 0;
	/**
	 * Maximum clip span in milliseconds from the "span" extra, 0 when absent; here it is only
	 * forwarded to the adapter.
	 */
	private int maxClipSpanMs = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws if a window
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.record_dir_picker_activity);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String session = "";
		mediaType = 2;
		if (bundle != null) {
			dir = bundle.getString("dir");
			mediaType = bundle.getInt("mediaType", 2);
			// 从哪里入口而来
			fromType = bundle.getInt("type", 0);
			session = bundle.getString("session");
			maxClipSpanMs = bundle.getInt("span", 0);
		}
		// Resets the static SelectedMediaStore state on entry; the file screens opened from here
		// seed their counts from SelectedMediaStore.getSelectedList().
		SelectedMediaStore.reset();
		// 点视频选择没有预览和更多视频文案
		findViewById(R.id.select_image_grid).setVisibility(View.GONE);
		this.selectCountNote = (TextView) this.findViewById(R.id.select_count_note2);
		if (this.selectCountNote != null) {
			this.selectCountNote.setText("fuck somebody");
		}

		listView = (ListView) findViewById(R.id.dir_picker_listview);

		// 底部占位bar
		View footerView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_dir_footer, null, false);
		listView.addFooterView(footerView);

		loadingBar = (FrameLayout) findViewById(R.id.waitingBar);

		this.noContentMask = this.findViewById(R.id.no_content_mask);
		this.noContentMask.setVisibility(View.GONE);

		adapter = new DirListAdapter(this, listView);
		adapter.setFromType(fromType);
		adapter.setSession(session);
		adapter.setMediaType(mediaType);
		adapter.setMaxClipSpan(maxClipSpanMs);
		listView.setAdapter(adapter);

		TextView textViewloadingView = (TextView) this
				.findViewById(R.id.text);
		// The bar stays visible until the loader callback below hides it.
		showLoading2();
		loader = new MediaLoader();
		loader.load(this, new MediaLoader.LoadCallback() {
			@Override
			public void load(ArrayList<MediaSetInfo> mediasets, ArrayList<MediaItem> selected) {
				loadingBar.setVisibility(View.GONE);
				// An empty result shows the no-content mask instead of a blank list.
				noContentMask.setVisibility(mediasets.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.setMediaSets(mediasets);
			}
		}, dir);
	}

	@Override
	protected void onDestroy() {
		if (loader != null) {
			loader.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 112 is the request code FilePhotoPickerActivity.start uses. STATE_UNSET forwards that
		// screen's data up the stack and exits sideways; STATE_DEFAULT exits downwards with no
		// data.
		if (112 == requestCode) {
			if (resultCode == FilePickerActivity.STATE_UNSET) {
				setResult(FilePickerActivity.STATE_UNSET, data);
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
				return;
			}
			if (resultCode == FilePickerActivity.STATE_DEFAULT) {
				setResult(FilePickerActivity.STATE_DEFAULT);
				this.finish();
				overridePendingTransition(R.anim.slide_stand,
						R.anim.slide_out_bottom);
			}
			if (resultCode == FilePickerActivity.STATE_ACTIVE) {
			}
		} else if (resultCode == FilePickerActivity.STATE_DEFAULT) {
			setResult(FilePickerActivity.STATE_DEFAULT);
			finish();
			overridePendingTransition(R.anim.slide_stand,
					R.anim.slide_out_bottom);
		} else if (resultCode == FilePickerActivity.STATE_ACTIVE) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the close goes through closeWithAnimation and its slide-out-bottom
		// transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Releases the loader before finishing; onDestroy releases it again when loader is set.
	 */
	final void closeWithAnimation() {
		if (loader != null) {
			loader.release();
		}
		finish();
		overridePendingTransition(R.anim.slide_stand,
				R.anim.slide_out_bottom);
	}

	/**
	 *  开始
	 */
	public static void start(Context context, String dir, String session, int mediaType, int fromType, int maxSpanMs) {
		// The context must be an Activity, since it is cast to start this screen for result with
		// request code 111; the extra keys match those onCreate reads.
		Intent intent = new Intent(context, DirPickerActivity.class);
		intent.putExtra("dir", dir);
		intent.putExtra("session", session);
		intent.putExtra("mediaType", mediaType);
		intent.putExtra("type", fromType);
		intent.putExtra("span", maxSpanMs);

		((Activity) context).startActivityForResult(intent, 111);
	}

	/**
	 * @return 是否选图片
	 */
	public static boolean isImageType(int mediaType) {
		return mediaType == 1;
	}

	/**
	 * @return 是否为长视频类型
	 */
	public static boolean isLongVideoType(int mediaType) {
		return mediaType == 3;
	}

	public void showLoading2() {
		if (this.loadingBar != null) {
			this.loadingBar.setVisibility(View.VISIBLE);
			// bringToFront keeps the bar drawn above the list while it is visible.
			this.loadingBar.bringToFront();
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
}
