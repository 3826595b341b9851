package com.dordevel.yizhe.photo.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dordevel.yizhe.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The media picked so far, shared by the picker screens of one pick (DirPickerActivity resets it),
 * and the adapter of the strip that shows it: one thumbnail per item, the item as the cell's tag.
 */
public class SelectedMediaStore extends BaseAdapter {

	private static final ArrayList<MediaItem> selected = new ArrayList<MediaItem>();

	private final Activity activity;

	public SelectedMediaStore(Activity activity) {
		this.activity = activity;
	}

	public static void reset() {
		selected.clear();
	}

	public static ArrayList<MediaItem> getSelectedList() {
		return selected;
	}

	/** A copy of the selection, in the order it was picked. */
	public ArrayList<MediaItem> getDataList() {
		return new ArrayList<MediaItem>(selected);
	}

	/** Makes the given items the selection. */
	public void setItems(ArrayList<MediaItem> items) {
		selected.clear();
		if (items != null) {
			selected.addAll(items);
		}
		notifyDataSetChanged();
	}

	/**
	 * Selects each item that is not selected and drops each that is. A max of 0 or more stops
	 * adding once the selection holds that many; a negative max sets no limit.
	 */
	public void toggle(ArrayList<MediaItem> items, int max) {
		for (MediaItem item : items) {
			if (selected.contains(item)) {
				selected.remove(item);
			} else if (max < 0 || selected.size() < max) {
				selected.add(item);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return selected.size();
	}

	@Override
	public Object getItem(int position) {
		return selected.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			int size = (int) (54 * activity.getResources().getDisplayMetrics().density);
			view = new ImageView(activity);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		MediaItem item = selected.get(position);
		view.setTag(item);
		ImageLoader.getInstance().displayImage("file://" + item.path, view, AppConfig.imageOptions);
		return view;
	}
}
