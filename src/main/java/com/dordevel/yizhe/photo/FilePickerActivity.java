/*
 * Shows one media set and, in image mode, a horizontal strip of selected photos drawn by a
 * SelectedMediaStore that also serves as the GridView adapter. The loader is created only in image
 * mode; its callback gives the store the items of the set whose dir matches the "dir" extra.
 * Tapping a strip item toggles it in the store, then updateSelectionCount relabels the finish
 * button, scrolls the strip to its right end, and enables finish at two or more items. Finishing
 * opens PhotoOperateActivity with request 113. A STATE_UNSET result or the local broadcast closes
 * the screen.
 */
package com.dordevel.yizhe.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.photo.utils.FileListAdapter;
import com.dordevel.yizhe.photo.utils.MediaItem;
import com.dordevel.yizhe.photo.utils.MediaLoader;
import com.dordevel.yizhe.photo.utils.MediaLoader.LoadCallback;
import com.dordevel.yizhe.photo.utils.MediaSetInfo;
import com.dordevel.yizhe.photo.utils.SelectedMediaStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件选择
 * 
 * @see PhotoSelector
 */
public class FilePickerActivity extends BaseActivity implements FileListAdapter.SelectionListener {
	private static final String TAG = FilePickerActivity.class.getSimpleName();

	private String dir = "";
	public int mediaType = 2;
	private RelativeLayout selectFinish;
	private TextView finishText;
	private TextView countNote;
	private GridView gridView;
	/**
	 * Strip item width and gap in pixels, set in initGridView as 54 dp and 15 dp scaled by
	 * density; updateSelectionCount uses both.
	 */
	private int itemWidth;
	private int itemSpacing;
	private HorizontalScrollView scrollView;
	View noContentMask;
	private FrameLayout loadingBar;
	private ListView listView;
	private String session = "";
	private int fromType;
	private int maxClipSpanMs = 0;
	/**
	 * Created only in image mode, together with loader.
	 */
	SelectedMediaStore selectedMedia;
	private MediaLoader loader;
	private FinishReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.record_dir_picker_activity);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			this.dir = bundle.getString("dir");
			this.session = bundle.getString("session");
			this.mediaType = bundle.getInt("mediaType", 2);
			// 从哪里入口而来
			fromType = bundle.getInt("type", 0);
			maxClipSpanMs = bundle.getInt("span", 0);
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
		 // With no dir the mask stays, and neither loader nor receiver is set up.
		 if(this.dir == null || this.dir.length() == 0){
			this.noContentMask.setVisibility(View.VISIBLE);
	        return;
		 }
		TextView textViewloadingView = (TextView) this
				.findViewById(R.id.text);
		showLoading4();

		if (!DirPickerActivity.isImageType(mediaType)) {
			findViewById(R.id.select_image_grid).setVisibility(View.GONE);
		} else {
			findViewById(R.id.select_image_grid).setVisibility(View.VISIBLE);
			this.gridView = (GridView) this.findViewById(R.id.gridview);
			initGridView();
			// The store is both the selection holder and the strip's adapter.
			this.selectedMedia = new SelectedMediaStore(this);
			this.gridView.setAdapter(this.selectedMedia);

			footerView.setPadding(footerView.getPaddingLeft(),
					footerView.getPaddingTop(), footerView.getPaddingRight(),
					FilePhotoPickerActivity.dpToPx(this, 80));

			this.selectFinish = (RelativeLayout) this
					.findViewById(R.id.select_finish);
			this.selectFinish.setOnClickListener(finishClickListener);
			this.selectFinish.setSelected(false);
			this.finishText = (TextView) this
					.findViewById(R.id.select_finish_text);
			this.countNote = (TextView) this
					.findViewById(R.id.select_count_note);
			// Like in FilePhotoPickerActivity, the label starts from the static selection list.
			this.updateSelectionCount(SelectedMediaStore.getSelectedList().size());
			this.loader = new MediaLoader();
		}

		// loader is non-null only in image mode, which also means selectedMedia exists when
		// loadCallback writes to it.
		if (this.loader != null) {
			this.loader.load(this,
					loadCallback, this.dir);
		}
		finishReceiver = new FinishReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("****.util.FINISH_EDIT");
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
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
		// A STATE_UNSET result from PhotoOperateActivity (request 113) is forwarded with its data,
		// and this screen finishes.
		if (113 == requestCode) {
			if (resultCode == STATE_UNSET) {
				setResult(STATE_UNSET, data);
				finish();
			}
		}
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
		if (files == null) {
			return;
		}
		int selectCount = files.size();
		this.updateSelectionCount(selectCount);
	}

	public void hideLoading3() {
		if (this.loadingBar != null) {
			this.loadingBar.setVisibility(View.GONE);
		}
	}

	public void showLoading4() {
		if (this.loadingBar != null) {
			this.loadingBar.setVisibility(View.VISIBLE);
			this.loadingBar.bringToFront();
		}
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int rotatrion,
			boolean isDelBitmap) {
		// A rotation of 0 or a null bitmap returns the input unchanged. Otherwise the bitmap is
		// rotated about its centre, e.g. 90 degrees turns 200x100 into 100x200. If createBitmap
		// runs out of memory the result is null. With isDelBitmap the source is recycled in either
		// case, so callers must not use it afterwards.
		if (rotatrion != 0 && bitmap != null) {
			Bitmap bmp = null;
			Matrix matrix = new Matrix();
			matrix.setRotate(rotatrion, bitmap.getWidth() / 2.0f,
					bitmap.getHeight() / 2.0f);
			try {
				bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
			} catch (OutOfMemoryError er) {
			}
			if (isDelBitmap && bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			return bmp;
		} else {
			return bitmap;
		}
	}

	View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	View.OnClickListener finishClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (DirPickerActivity.isImageType(mediaType)) {
				List<MediaItem> files = selectedMedia.getDataList();
				int count = files.size();

				// Finish needs at least two photos, the same threshold updateSelectionCount uses
				// to mark the button selected; fewer does nothing.
				if (count >= 2) {
					Intent intent = new Intent(FilePickerActivity.this,
							PhotoOperateActivity.class);
					intent.putParcelableArrayListExtra(IntentKey.PATHS,
							(ArrayList<? extends Parcelable>) files);
					intent.putExtra("type", fromType);
					intent.putExtra("preUuid", PicEditManager.getInstance().getUuid());
					startActivityForResult(intent, 113);
				}

			} else {
				finish();
			}
		}
	};
	View.OnClickListener previewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			List<MediaItem> files = FilePickerActivity.this.selectedMedia
					.getDataList();
			// Preview opens at index 0 of the current selection.
			PreviewActivity.start(FilePickerActivity.this, files, 0, dir);
			return;
		}
	};

	private void updateSelectionCount(int count) {
		if (count == 0) {
			this.countNote.setVisibility(View.VISIBLE);
		} else {
			this.countNote.setVisibility(View.GONE);
		}
		this.finishText.setText("完成\n (" + count + ")");
		int width = this.scrollView.getWidth();
		// Width needed for count items with a gap on each side. At density 2, 3 items need 3*108 +
		// 4*30 = 444 px, so a 400 px view scrolls to x = 44 to show the right end, while a wider
		// view stays at 0.
		int needWidth = this.itemWidth * count + this.itemSpacing * (count + 1);
		if (width > needWidth) {
			this.scrollView.scrollTo(0, 0);
		} else {
			this.scrollView.scrollTo(needWidth - width, 0);
		}

		if (count >= 2) {
			this.selectFinish.setSelected(true);
		} else {
			this.selectFinish.setSelected(false);
		}
	}

	LoadCallback loadCallback = new LoadCallback() {
		@Override
		public void load(ArrayList<MediaSetInfo> mediasets,
				ArrayList<MediaItem> selected) {
			hideLoading3();
			for (MediaSetInfo info : mediasets) {
				// The match ignores case, and only the first matching set is used.
				if (info.dir.equalsIgnoreCase(dir)) {
					selectedMedia.setItems(info.items);
					break;
				}
			}
		}
	};

	private void initGridView() {
		this.scrollView = (HorizontalScrollView) this.findViewById(R.id.scrollView);
		this.scrollView.setHorizontalScrollBarEnabled(false);

		WindowManager wm = this.getWindowManager();
		wm.getDefaultDisplay();
		DisplayMetrics dm = this.getResources().getDisplayMetrics();

		// At density 2 these give 108 and 30 px, so the six-column grid is 6*108 + 7*30 = 858 px
		// wide inside the horizontal scroll view.
		this.itemWidth = (int) (54 * dm.density); // item宽度
		this.itemSpacing = (int) (15 * dm.density); // item间隔
		int MAX_IMAGE_COUNT = 6;
		int gridviewWidth = MAX_IMAGE_COUNT * itemWidth + (MAX_IMAGE_COUNT+1) * itemSpacing; // gridview宽度

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(this.itemWidth);
		gridView.setPadding(this.itemSpacing, 0, 0, 0);
		gridView.setHorizontalSpacing(this.itemSpacing);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(MAX_IMAGE_COUNT); // 总列数

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each cell's tag carries its MediaItem, and untagged cells are ignored. The item
				// is wrapped in a one-element list for toggle, and the count is read back from the
				// store afterwards.
				MediaItem item = (MediaItem) view.getTag();
				if (item != null) {
					ArrayList<MediaItem> temp = new ArrayList<MediaItem>(
							Arrays.asList(item));
					selectedMedia.toggle(temp, -1);
					updateSelectionCount(selectedMedia.getCount());
				}
			}
		});
		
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
