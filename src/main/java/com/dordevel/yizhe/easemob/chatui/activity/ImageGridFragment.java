/*
 * Reads the ids of all external videos from the media store once, in onCreate, in its default sort
 * order. It keeps them in videoIds, the list both the adapter and clicks index into. Cell sizes
 * come from the screen density until setColumnWidth gives the column width, which then makes the
 * cells square. ThumbFetcher loads each thumbnail in the calling thread as a cell is drawn, unless
 * paused. Leaving pause redraws the grid so that placeholders get their thumbnails.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dordevel.yizhe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's videos as a grid of thumbnails; a tapped one is returned to the caller as the
 * result's data. Thumbnails are not loaded while the grid is flung.
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {

	int thumbSize;
	int thumbSpacing;
	VideoAdapter gridAdapter;
	ThumbFetcher imageFetcher;
	private final List<Long> videoIds = new ArrayList<Long>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float density = getResources().getDisplayMetrics().density;
		// Sizes in density-independent units: at density 2.0 cells default to 200 px and spacing
		// is 4 px; the cast truncates, so density 1.5 gives 150 and 3.
		thumbSize = (int) (100 * density);
		thumbSpacing = (int) (2 * density);
		gridAdapter = new VideoAdapter();
		imageFetcher = new ThumbFetcher();
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media._ID }, null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
		// A null cursor leaves videoIds empty and the grid blank.
		if (cursor != null) {
			while (cursor.moveToNext())
				videoIds.add(cursor.getLong(0));
			cursor.close();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView gridView = (GridView) inflater.inflate(R.layout.image_grid_fragment, container, false);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(new GridScrollListener(this));
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridColumnLayoutListener(this, gridView));
		return gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid has no header, so position indexes videoIds directly; the id appended to the
		// videos URI gives the content URI that is returned.
		Uri video = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoIds.get(position));
		getActivity().setResult(Activity.RESULT_OK, new Intent().setData(video));
		getActivity().finish();
	}

	class VideoAdapter extends BaseAdapter {
		/**
		 * Stays 0 until setColumnWidth is called; until then getView falls back to thumbSize.
		 */
		private int itemHeight;

		void setColumnWidth(int width) {
			// Height equals the column width, so each cell is square; notifying redraws the
			// visible cells at that size.
			itemHeight = width;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return videoIds.size();
		}

		@Override
		public Object getItem(int position) {
			return videoIds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return videoIds.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused, but their layout params and image are set again each
			// time, since loadThumb always sets either a bitmap or the placeholder.
			ImageView image = convertView == null ? new ImageView(getActivity()) : (ImageView) convertView;
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight > 0 ? itemHeight : thumbSize));
			imageFetcher.loadThumb(videoIds.get(position), image);
			return image;
		}
	}

	/**
	 * Reads the media store's thumbnail of each video; while paused it shows the placeholder and
	 * loads the rest once resumed.
	 */
	class ThumbFetcher {
		private boolean paused;

		void setPauseWork(boolean pause) {
			// Only a change from paused to running redraws; false to false or true to true does
			// nothing.
			boolean resumed = paused && !pause;
			paused = pause;
			if (resumed)
				gridAdapter.notifyDataSetChanged();
		}

		void loadThumb(long videoId, ImageView view) {
			// Reads a MINI_KIND thumbnail in the calling thread; when paused, or when none is
			// returned, default_image is shown instead.
			Bitmap thumb = paused ? null
					: MediaStore.Video.Thumbnails.getThumbnail(getActivity().getContentResolver(), videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
			if (thumb != null)
				view.setImageBitmap(thumb);
			else
				view.setImageResource(R.drawable.default_image);
		}
	}
}
