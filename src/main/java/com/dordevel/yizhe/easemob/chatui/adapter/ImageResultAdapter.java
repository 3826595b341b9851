/*
 * Shows case records as rows with an image, an optional video icon and a date. The item list is
 * held by reference, and setItems swaps it without calling notifyDataSetChanged. Each row's views
 * are looked up once and cached in an ImageResultViewHolder in the view's tag. getView then fills
 * them only for records that are present and have an image URL.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.Logger;
import com.dordevel.yizhe.util.http.model.NormNormIndexModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageResultAdapter extends BaseAdapter {
	private List<NormNormIndexModel.PatientCaseData> items;
	private Context context;
	private SimpleDateFormat dateFormat;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory()
			.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.default_face).build();
	public ImageResultAdapter(Context context,ArrayList<NormNormIndexModel.PatientCaseData> items) {
		this.items = items;
		this.context = context;
		// This pattern is used only for numeric add_time values; values with a dash are shown
		// unchanged.
		dateFormat=new SimpleDateFormat("yyyy-MM-dd");
	}
	public void setItems(ArrayList<NormNormIndexModel.PatientCaseData> items) {
		this.items = items;
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ImageResultViewHolder holder;
		// New views get their child views looked up once; recycled views reuse the holder stored
		// in their tag.
		if (convertView == null) {
			holder = new ImageResultViewHolder();
			convertView = View.inflate(context, R.layout.show_result_image, null);
			holder.setVideoIcon(((ImageView)convertView.findViewById(R.id.is_vedio)));
			holder.setImageView((ImageView) convertView.findViewById(R.id.imageview_show_result));
			holder.setTimeView((TextView) convertView.findViewById(R.id.show_result_time));
			holder.setImagesLayout((LinearLayout) convertView.findViewById(R.id.item_layout_images));
			convertView.setTag(holder);
		} else
			holder = (ImageResultViewHolder) convertView.getTag();
		// A row is filled only when the list exists, the position is not equal to its size, the
		// record is non-null and it has a URL.
		if(items!=null&&items.size()!=position) {
			if (items.get(position)!=null) {
				if(items.get(position).url != null) {
					// The video icon shows only when video_url is non-empty; a null or empty value
					// hides it.
					if (TextUtils.isEmpty(items.get(position).video_url)) {
						holder.getVideoIcon().setVisibility(View.GONE);
					} else {
						holder.getVideoIcon().setVisibility(View.VISIBLE);
					}
					//设置图片自适应宽高
					holder.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
					Logger.error("doctor","fange::::::  url:"+items.get(position).url+"   this::::"+items.get(position).add_time, null);
					// Loads the image asynchronously with the app-wide options from AppConfig.
					ImageLoader.getInstance().displayImage(items.get(position).url, holder.getImageView(), AppConfig.defaultImageOptions);
					// An add_time containing a dash is taken as already formatted; otherwise it is
					// read as whole seconds.
					if(items.get(position).add_time.contains("-")) {
						holder.getTimeView().setText(items.get(position).add_time);
					}else{
						// Seconds are multiplied by 1000L in long arithmetic to get milliseconds,
						// e.g. "2" becomes 2000 ms; a non-numeric value throws
						// NumberFormatException.
						holder.getTimeView().setText(dateFormat.format(new Date(Long.parseLong(items.get(position).add_time)*1000L)));
					}
					holder.getTimeView().setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}
	/**
	 * Holds a row's child views so findViewById runs only once per inflated view.
	 */
	private class ImageResultViewHolder {
		private ImageView imageView,videoIcon;
		private TextView timeView;
		private LinearLayout imagesLayout;
		public ImageView getImageView() {
			return imageView;
		}
		public void setImageView(ImageView imageview) {
			this.imageView = imageview;
		}
		public void setImagesLayout(LinearLayout layout) {
			this.imagesLayout = layout;
		}
		public void setTimeView(TextView textview) {
			this.timeView = textview;
		}
		public ImageView getVideoIcon() {
			return videoIcon;
		}

		public void setVideoIcon(ImageView is_vedio) {
			this.videoIcon = is_vedio;
		}

		public TextView getTimeView() {
			return timeView;
		}
	}
}
