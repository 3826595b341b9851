/*
 * Binds order deposit records to rows that show time, amount, order number and a status name.
 * setRecords replaces the whole list and refreshes the view. getView blanks any field whose source
 * value is empty, so a recycled row keeps no stale text.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.fragment.BaseListAdapter;
import com.dordevel.yizhe.util.DisplayOptions;
import com.dordevel.yizhe.util.http.model.OrderRecordDepositModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordAdapter extends BaseListAdapter {

	private int selectedIndex = -1;
	public ArrayList<OrderRecordDepositModel.OrderRecordList.OrderRecordListItme> records = new ArrayList<OrderRecordDepositModel.OrderRecordList.OrderRecordListItme>();
	public void setRecords(ArrayList<OrderRecordDepositModel.OrderRecordList.OrderRecordListItme> data) {
		records.clear();
		if (data != null) {
			// The items go into the adapter's own list, so later changes to the passed list do not
			// affect it. A null argument just leaves the list empty.
			records.addAll(0, data);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RecordViewHolder vhs;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_record_item, null);
			vhs = new RecordViewHolder();
			vhs.setMoneyView((TextView) view.findViewById(R.id.orderrecord_money_value));
			vhs.setStateView((TextView )view.findViewById(R.id.orderrecord_state));
			vhs.setTimeView((TextView ) view.findViewById(R.id.orderrecord_time_value));
			vhs.setNumberView((TextView )view.findViewById(R.id.orderrecord_number_value));
			view.setTag(vhs);
		} else {
			vhs = (RecordViewHolder) view.getTag();
		}
		// Guards against a position beyond the current list by returning the row unbound.
		if (records == null || records.size() <= position) {
			return view;
		}
		
		OrderRecordDepositModel.OrderRecordList.OrderRecordListItme states = records.get(position);
		
		if(states!= null) {
			
			// The time is cleared first, so a row whose time is empty, zero or not a number shows
			// nothing instead of a recycled value.
			vhs.getTimeView().setText("");
			try {
				if(!TextUtils.isEmpty(states.apply_time)) {
					// apply_time is read as seconds since the epoch and multiplied by 1000L as a
					// long so the int does not overflow. For example, "1500000000" becomes
					// 1500000000000 ms and is formatted as yyyy-MM-dd HH:mm in the device's
					// default time zone. Text above the int range throws NumberFormatException,
					// which is caught.
					int time = Integer.parseInt(states.apply_time);
					if (time != 0) {
						vhs.getTimeView().setText((new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000L))));
					}
				}
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			if(!TextUtils.isEmpty(states.cash_fee)) {
				vhs.getMoneyView().setText("¥"+states.cash_fee);
			} else {
				vhs.getMoneyView().setText("");
			}
			if(!TextUtils.isEmpty(states.order_sn)) {
				vhs.getNumberView().setText(states.order_sn);
			} else {
				vhs.getNumberView().setText("");
			}
			String str = "";
			// status is shifted by one when indexing orderStatusNames, so status 0 reads entry 1.
			// A negative status, or one whose shifted index passes the array's end, leaves str
			// empty and hides the state view.
			if(states.status < 0 || DisplayOptions.orderStatusNames.length <= states.status+1) {
				
			} else {
				str = DisplayOptions.orderStatusNames[states.status+1];
			}
			if(str!=null && !TextUtils.isEmpty(str)) {
				vhs.getStateView().setText(str);
				vhs.getStateView().setVisibility(View.VISIBLE);
			} else {
				vhs.getStateView().setVisibility(View.GONE);
			}
		}
		return view;
	}

	class RecordViewHolder {
		TextView numberView;
		TextView stateView;
		TextView timeView;
		TextView moneyView;

		public TextView getNumberView() {
			return numberView;
		}

		public void setNumberView(TextView ordernumber) {
			this.numberView = ordernumber;
		}

		public TextView getStateView() {
			return stateView;
		}

		public void setStateView(TextView state) {
			this.stateView = state;
		}

		public TextView getTimeView() {
			return timeView;
		}

		public void setTimeView(TextView time) {
			this.timeView = time;
		}

		public TextView getMoneyView() {
			return moneyView;
		}

		public void setMoneyView(TextView money) {
			this.moneyView = money;
		}

	}
}
