package com.dordevel.yizhe.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.photo.utils.MediaItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picked media full screen, one page each, from the given position, with "n/count" on
 * top.
 */
public class PreviewActivity extends BaseActivity {

	private ArrayList<MediaItem> items;
	private TextView indexView;

	public static void start(Activity activity, List<MediaItem> items, int position, String dir) {
		Intent intent = new Intent(activity, PreviewActivity.class);
		intent.putExtra(IntentKey.PATHS, new ArrayList<MediaItem>(items));
		intent.putExtra("position", position);
		intent.putExtra("dir", dir);
		activity.startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		items = (ArrayList<MediaItem>) getIntent().getSerializableExtra(IntentKey.PATHS);
		if (items == null) {
			items = new ArrayList<MediaItem>();
		}
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(this);
		root.addView(pager);
		indexView = new TextView(this);
		indexView.setTextColor(Color.WHITE);
		indexView.setTextSize(18);
		indexView.setPadding(0, 24, 0, 0);
		root.addView(indexView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PreviewActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage("file://" + items.get(position).path, image, AppConfig.imageOptions);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int position = getIntent().getIntExtra("position", 0);
		pager.setCurrentItem(position);
		showIndex(position);
	}

	private void showIndex(int position) {
		indexView.setText((position + 1) + "/" + items.size());
	}
}
