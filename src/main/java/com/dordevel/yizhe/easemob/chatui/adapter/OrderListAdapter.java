/*
 * Shows payment orders in a list, each row with an avatar from a URL or a default, a formatted
 * time, a name, a price and a status label. setOrders replaces the whole list and redraws it.
 * getView keeps views in OrderViewHolder and clears each field before filling it, so recycled rows
 * never show old data.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.fragment.BaseListAdapter;
import com.dordevel.yizhe.util.DisplayOptions;
import com.dordevel.yizhe.util.http.model.AllOrderModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderListAdapter extends BaseListAdapter {
	/**
	 * Public and never null; setOrders empties and refills it in place instead of replacing it.
	 */
	public ArrayList<AllOrderModel.AllOrderState> orders = new ArrayList<AllOrderModel.AllOrderState>();
	private int selectedIndex = -1;

	/**
	 * Returns null for a position outside 0..size-1 instead of throwing, unlike getItem.
	 */
	public AllOrderModel.AllOrderState getOrder(int position) {
		AllOrderModel.AllOrderState one = null;
		if (orders != null && orders.size() > position && position >= 0) {
			one = orders.get(position);
		}
		return one;
	}

	/**
	 * A null argument just leaves the list empty before the redraw.
	 */
	public void setOrders(ArrayList<AllOrderModel.AllOrderState> data) {
		orders.clear();
		if (data != null) {
			orders.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions are used as ids, so an order's id changes when the list changes.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_order_list_item, null);
			holder = new OrderViewHolder();

			holder.setMoneyView((TextView) convertView
					.findViewById(R.id.order_record_item_money));
			holder.setNameView((TextView) convertView
					.findViewById(R.id.order_record_item_name));
			holder.setStateView((TextView) convertView
					.findViewById(R.id.order_record_item_state));
			holder.setTimeView((TextView) convertView
					.findViewById(R.id.order_record_item_time));

			holder.setAvatar((ImageView) convertView
					.findViewById(R.id.order_record_item_photo));

			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		if (orders != null && orders.size() > position) {
			AllOrderModel.AllOrderState order = orders.get(position);
			if (order != null) {
				// A literal "null" string is treated like a missing URL and gets the default
				// avatar.
				if (!TextUtils.isEmpty(order.header)
						&& !"null".equals(order.header)) {
					ImageLoader.getInstance().displayImage(order.header,
							holder.getAvatar(), AppConfig.avatarImageOptions);
				} else {
					holder.getAvatar().setImageResource(R.drawable.default_avatar);
				}
				holder.getTimeView().setText("");
				try {
					if (!TextUtils.isEmpty(order.date)) {
						// date holds whole seconds; multiplying by 1000L gives milliseconds
						// without int overflow, so "1700000000" becomes 1700000000000 ms and is
						// formatted as yyyy-MM-dd HH:mm. Zero leaves the time blank, and values
						// beyond int range also throw here.
						int interval = Integer.parseInt(order.date);
						if (interval != 0) {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							Date date = new Date(interval * 1000L);
							holder.getTimeView().setText(sdf.format(date));
						}
					}
				} catch (NumberFormatException e) {
					// A non-numeric date is only logged, and the time view stays empty.
					e.printStackTrace();
				}

				holder.getNameView().setText("");
				holder.getMoneyView().setText("");
				if (!TextUtils.isEmpty(order.name)) {
					holder.getNameView().setText(order.name);
				}
				if (!TextUtils.isEmpty(order.price)) {
					holder.getMoneyView().setText("¥" + order.price);
				}
				String state = "";
				// status is an index into paymentStatusNames; a status out of range, or an empty
				// name, hides the state view. Example: with a table of length 5, status 2 shows
				// entry 2, while -1 or 5 hides it.
				if (order.status >= 0
						&& order.status < DisplayOptions.paymentStatusNames.length) {
					state = DisplayOptions.paymentStatusNames[order.status];

				} else {
					state = "";
				}
				if (!TextUtils.isEmpty(state)) {
					holder.getStateView().setText(state);
					holder.getStateView().setVisibility(View.VISIBLE);
				} else {
					holder.getStateView().setVisibility(View.GONE);
				}

			}
		}
		return convertView;
	}

	/**
	 * Caches one row's views; it is built once for each inflated row and kept as that row's tag.
	 */
	class OrderViewHolder {
		ImageView avatar;
		TextView nameView;
		TextView stateView;
		TextView timeView;
		TextView moneyView;

		public ImageView getAvatar() {
			return avatar;
		}

		public void setAvatar(ImageView photo) {
			this.avatar = photo;
		}

		public void setNameView(TextView name) {
			this.nameView = name;
		}

		public TextView getNameView() {
			return nameView;
		}

		public void setStateView(TextView state) {
			this.stateView = state;
		}

		public TextView getStateView() {
			return stateView;
		}

		public void setTimeView(TextView time) {
			this.timeView = time;
		}

		public TextView getTimeView() {
			return timeView;
		}

		public void setMoneyView(TextView money) {
			this.moneyView = money;
		}

		public TextView getMoneyView() {
			return moneyView;
		}
	}

}
