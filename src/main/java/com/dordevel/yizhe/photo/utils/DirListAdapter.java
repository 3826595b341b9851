package com.dordevel.yizhe.photo.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.photo.FilePhotoPickerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * The folders of the media store, one row each with its newest item, its name and its count. A
 * tap opens the folder in FilePhotoPickerActivity (request 112).
 */
public class DirListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private final ArrayList<MediaSetInfo> sets = new ArrayList<MediaSetInfo>();
	private int fromType;
	private String session;
	private int mediaType;
	private int maxClipSpan;

	public DirListAdapter(Activity activity, ListView listView) {
		this.activity = activity;
		listView.setOnItemClickListener(this);
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setMaxClipSpan(int maxClipSpan) {
		this.maxClipSpan = maxClipSpan;
	}

	public void setMediaSets(ArrayList<MediaSetInfo> mediaSets) {
		sets.clear();
		sets.addAll(mediaSets);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sets.size();
	}

	@Override
	public Object getItem(int position) {
		return sets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
			row = new LinearLayout(activity);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			ImageView cover = new ImageView(activity);
			cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(cover, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(activity);
			name.setPadding(size / 4, 0, 0, 0);
			name.setTextSize(16);
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		MediaSetInfo info = sets.get(position);
		if (!info.items.isEmpty()) {
			ImageLoader.getInstance().displayImage("file://" + info.items.get(0).path, (ImageView) row.getChildAt(0),
					AppConfig.imageOptions);
		}
		((TextView) row.getChildAt(1)).setText(new File(info.dir).getName() + "（" + info.items.size() + "）");
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has a footer, whose position is past the folders.
		if (position < sets.size()) {
			FilePhotoPickerActivity.start(activity, session, sets.get(position), fromType);
		}
	}
}
