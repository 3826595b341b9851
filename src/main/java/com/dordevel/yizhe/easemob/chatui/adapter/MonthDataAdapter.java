/*
 * Shows one row per month group: a time label and, beneath it, one child line per measured value
 * from each history entry. Child lines are rebuilt on every bind; each value is colored from a
 * fixed palette and marked with an icon chosen by comparing it with its normal range. The adapter
 * keeps its own list, and setMonths and clearMonths replace its contents and trigger a redraw.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.model.NormGetMonthIndexModel;

import java.util.ArrayList;
import java.util.List;

public class MonthDataAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NormGetMonthIndexModel.NormGetMonthModel> months;
	private MonthViewHolder holder;

	public MonthDataAdapter(Context context) {
		this.context = context;
		months = new ArrayList<NormGetMonthIndexModel.NormGetMonthModel>();
	}

	public void clearMonths() {
		months.clear();
		notifyDataSetChanged();
	}

	public void setMonths(ArrayList<NormGetMonthIndexModel.NormGetMonthModel> months) {
		// Copies the caller's elements into the adapter's own list, so later changes to the passed
		// list are not seen until setMonths is called again.
		this.months.clear();
		this.months.addAll(months);
		notifyDataSetChanged();
	}
	/**
	 * Value colors cycle by index within one history entry as i % 5, so i = 6 uses index 1.
	 */
	private String[] colorPalette = {"#2e7486","#ff0000","#009f96","#ff6600","#009944"};
	@Override
	public int getCount() {
		return months != null ? months.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return months.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			holder = new MonthViewHolder();
			convertView = View.inflate(context, R.layout.month_data_item, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
			holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.message_lay);
			convertView.setTag(holder);
		} else
			holder = (MonthViewHolder) convertView.getTag();
		holder.timeView.setText(months.get(position).time);
		// Recycled views still hold the previous row's child lines, so they are removed before new
		// ones are added.
		holder.messageLayout.removeAllViews();
		List<NormGetMonthIndexModel.NormGetMonth> history = months.get(position).history;
		for (NormGetMonthIndexModel.NormGetMonth nor : history) {
			final ArrayList<NormGetMonthIndexModel.VSdata> l = nor.v;
			if (l!=null) {
				for(int i=0;i<l.size();i++){
					View child = View.inflate(context, R.layout.view_item_child, null);
					TextView tv_main_data = (TextView) child.findViewById(R.id.tv_main_data);
					TextView time = (TextView) child.findViewById(R.id.time);
					// Only the first value of each history entry shows its check_time.
					if(i==0){
						time.setText(nor.check_time);
					}
					// The linesss view is shown only on the last value of each entry and hidden on
					// the others.
					if(i==(l.size()-1)){
						child.findViewById(R.id.linesss).setVisibility(View.VISIBLE);
					}else{
						child.findViewById(R.id.linesss).setVisibility(View.GONE);
					}
					// Three non-breaking spaces indent the line; the value is wrapped in a font
					// tag with the palette color and followed by the month's unit.
					tv_main_data.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;"+l.get(i).name + " <font color = "+colorPalette[i%colorPalette.length]+">" + l.get(i).v1 + "</font> "+months.get(position).unit));
					try {
						// No icon is set unless both range bounds are non-empty.
						if (!TextUtils.isEmpty(l.get(i).down_normal) && !TextUtils.isEmpty
								(l.get(i).up_normal)) {
							// Example: with down_normal "3.9" and up_normal "6.1", v1 "3.0" gets
							// down_low, "7.0" gets up_red, and "5.0" falls to the else branch and
							// gets down_bg_m.
							if (Float.parseFloat(l.get(i).down_normal) > Float.parseFloat(l
									.get(i).v1)) {
								Drawable cartItemDrawable = context.getResources().getDrawable(
										R.drawable.down_low);
								// setCompoundDrawables draws with the drawable's current bounds,
								// so they are set to its minimum size first.
								cartItemDrawable.setBounds(0, 0, cartItemDrawable
										.getMinimumWidth(), cartItemDrawable.getMinimumHeight());
								tv_main_data.setCompoundDrawables(cartItemDrawable, null, null, null);
							} else if (Float.parseFloat(l.get(i).up_normal) < Float.parseFloat(l
									.get(i).v1)) {
								Drawable cartItemDrawable = context.getResources().getDrawable(
										R.drawable.up_red);
								cartItemDrawable.setBounds(0, 0, cartItemDrawable
										.getMinimumWidth(), cartItemDrawable.getMinimumHeight());
								tv_main_data.setCompoundDrawables(cartItemDrawable, null, null, null);
							}else{
								tv_main_data.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;"+l.get(i).name + " <font color = "+colorPalette[i%colorPalette.length]+">" + l.get(i).v1 + "</font> "+months.get(position).unit));
								Drawable cartItemDrawable = context.getResources().getDrawable(
										R.drawable.down_bg_m);
								cartItemDrawable.setBounds(0, 0, cartItemDrawable
										.getMinimumWidth(), cartItemDrawable.getMinimumHeight());
								tv_main_data.setCompoundDrawables(cartItemDrawable, null, null, null);
							}
						}
					}catch (Exception e){
						// A value that fails to parse leaves the line without an icon, but the
						// child line is still added below.
						e.printStackTrace();
					}
					holder.messageLayout.addView(child);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds one row's time label and the layout that receives its child lines.
	 */
	public class MonthViewHolder {
		TextView timeView;
		LinearLayout messageLayout;
	}
}
