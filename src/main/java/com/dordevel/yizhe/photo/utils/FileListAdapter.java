package com.dordevel.yizhe.photo.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The media of a folder as rows of thumbnails. A tap selects or drops the item in the shared
 * selection and tells the listener the new selection; picked items are marked.
 */
public class FileListAdapter extends BaseAdapter implements View.OnClickListener {

	public interface SelectionListener {
		void onSelectionChanged(ArrayList<MediaItem> files);
	}

	private static final int COLUMNS = 4;

	private final Activity activity;
	private final TextView totalView;
	private final SelectionListener listener;
	private final ArrayList<MediaItem> items = new ArrayList<MediaItem>();
	private SelectedMediaStore selectedMedia;
	private String session;

	public FileListAdapter(Activity activity, ListView listView, TextView totalView, SelectionListener listener) {
		this.activity = activity;
		this.totalView = totalView;
		this.listener = listener;
	}

	public void setSession(String session) {
		this.session = session;
	}

	/** Without a selection store (video modes) taps select nothing. */
	public void setSelectedMedia(SelectedMediaStore selectedMedia) {
		this.selectedMedia = selectedMedia;
	}

	public void setMediaSets(ArrayList<MediaSetInfo> mediaSets) {
		items.clear();
		for (MediaSetInfo info : mediaSets) {
			items.addAll(info.items);
		}
		if (totalView != null) {
			totalView.setText("共" + items.size() + "张照片");
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items.size() + COLUMNS - 1) / COLUMNS;
	}

	@Override
	public Object getItem(int position) {
		return items.subList(position * COLUMNS, Math.min(items.size(), (position + 1) * COLUMNS));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS
				: (int) (80 * activity.getResources().getDisplayMetrics().density);
		if (row == null) {
			row = new LinearLayout(activity);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			for (int i = 0; i < COLUMNS; i++) {
				FrameLayout cell = new FrameLayout(activity);
				cell.setPadding(2, 2, 2, 2);
				ImageView image = new ImageView(activity);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				TextView mark = new TextView(activity);
				mark.setText("✓");
				mark.setTextColor(Color.WHITE);
				mark.setBackgroundColor(0xFF2E9E5B);
				mark.setPadding(8, 0, 8, 0);
				cell.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
				cell.setOnClickListener(this);
				row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}
		}
		for (int i = 0; i < COLUMNS; i++) {
			FrameLayout cell = (FrameLayout) row.getChildAt(i);
			int index = position * COLUMNS + i;
			if (index >= items.size()) {
				cell.setVisibility(View.INVISIBLE);
				cell.setTag(null);
				continue;
			}
			MediaItem item = items.get(index);
			cell.setVisibility(View.VISIBLE);
			cell.setTag(item);
			ImageLoader.getInstance().displayImage("file://" + item.path, (ImageView) cell.getChildAt(0), AppConfig.imageOptions);
			cell.getChildAt(1).setVisibility(SelectedMediaStore.getSelectedList().contains(item) ? View.VISIBLE : View.GONE);
		}
		return row;
	}

	@Override
	public void onClick(View v) {
		MediaItem item = (MediaItem) v.getTag();
		if (item == null || selectedMedia == null) {
			return;
		}
		selectedMedia.toggle(new ArrayList<MediaItem>(Arrays.asList(item)), -1);
		notifyDataSetChanged();
		listener.onSelectionChanged(selectedMedia.getDataList());
	}
}
