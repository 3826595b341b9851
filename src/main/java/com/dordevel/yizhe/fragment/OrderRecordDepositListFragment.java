/*
 * Shows one tab of order and deposit records: a ListView backed by RecordAdapter, or an empty view
 * reading "暂无数据". The model and page position arrive as arguments from newInstance and are written
 * to saved state under the same keys. onActivityCreated filters the records once: position 0 keeps
 * all, position n keeps items whose status is n-1. The push listener is registered with
 * UnreadMessageManager on resume and passed to loadMessages on pause.
 */
package com.dordevel.yizhe.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.adapter.RecordAdapter;
import com.dordevel.yizhe.push.UnreadMessageManager;
import com.dordevel.yizhe.util.http.model.OrderRecordDepositModel;
import com.dordevel.yizhe.util.http.model.OrderRecordDepositModel.OrderRecordList.OrderRecordListItme;

import java.util.ArrayList;

public class OrderRecordDepositListFragment extends BaseFragment {

	private ListView listView;
	private View emptyView;
	private TextView emptyText;
	RecordAdapter adapter;
	private OrderRecordDepositModel depositModel;
	
	private boolean pendingRefresh = false;
	private boolean mPageLoadFinish = false;
	/**
	 * Stays -1 until read from the arguments or the saved state.
	 */
	private int mPagerPosition =-1;
	
	UnreadMessageManager.UnreadChangeListener pushListener = new OrderRecordChangeListener(this);

	/**
	 * The model must be Serializable; the keys used match the ones onSaveInstanceState writes.
	 */
	public static OrderRecordDepositListFragment newInstance(int pagePos,
			OrderRecordDepositModel patientStatus) {
		OrderRecordDepositListFragment f = new OrderRecordDepositListFragment();

		Bundle args = new Bundle();
		args.putInt("ARG_POSITION", pagePos);
		args.putSerializable("allstatus", patientStatus);
		f.setArguments(args);
		return f;
	}

	private void showEmpty() {
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		}
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the waiting indicator first, then shows the empty view for a count of 0 and the list
	 * otherwise.
	 */
	private void updateVisibility(int cnt) {
		hideWaiting();
		if (cnt == 0) {
			showEmpty();
		} else {
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			if (listView != null) {
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onRefresh() {
	}

	/**
	 * onActivityCreated later reassigns depositModel from the arguments.
	 */
	public void setModel(OrderRecordDepositModel patientStatus) {
		this.depositModel = patientStatus;
		mPageLoadFinish = true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Saved values are read first, but the argument values below take their place; the saved
		// model is used only when the arguments hold none.
		if (savedInstanceState != null) {
			if (depositModel == null) {
				depositModel = (OrderRecordDepositModel) savedInstanceState.getSerializable("allstatus");
			}
			mPagerPosition = savedInstanceState.getInt("ARG_POSITION");
			Log.d("onActivityCreated", "mPatientStatus =" + depositModel + "  pos:" + mPagerPosition);
		}
		listView = (ListView) getView().findViewById(R.id.list);
		listView.setOnItemClickListener(new OrderRecordItemClickListener(OrderRecordDepositListFragment.this));
		Bundle bundle = this.getArguments();
		depositModel = (OrderRecordDepositModel) bundle.getSerializable("allstatus");
		mPagerPosition = bundle.getInt("ARG_POSITION");
		if (depositModel == null && savedInstanceState != null) {
			depositModel = (OrderRecordDepositModel) savedInstanceState.getSerializable("allstatus");
		}

		// Returning here leaves adapter null, so onResume counts 0 and shows the empty view.
		if (depositModel == null || depositModel.data == null
				|| depositModel.data.list == null) {
			return;
		}
		// The adapter is built only once per instance, so the first filter result stays in place
		// on later calls.
		if (adapter == null) {
			adapter = new RecordAdapter();
			ArrayList<OrderRecordListItme> records;
			// 位置0显示全部，其余按状态(位置-1)筛选
			if(mPagerPosition !=0){
				// Example: position 2 keeps only items with status 1; null items are skipped.
				records = new ArrayList<OrderRecordDepositModel.OrderRecordList.OrderRecordListItme>();
			for(OrderRecordListItme item:depositModel.data.list){
				if(item!=null){
					if(item.status == mPagerPosition-1){
						records.add(item);
					}
				}
			}
			adapter.setRecords(records);
			}else{
				adapter.setRecords(depositModel.data.list);
			}
		}
		if (listView != null) {
			listView.setAdapter(adapter);
		}
		if (this.depositModel != null) {

			if (this.pendingRefresh) {

				onRefresh();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_order_list_fragment, container,
				false);
	}

	@Override
	public void onPause() {
		UnreadMessageManager.getInstance().loadMessages(pushListener);
		super.onPause();
	}

	/**
	 * Refreshes the adapter before counting, so visibility follows the current record count.
	 */
	@Override
	public void onResume() {
		UnreadMessageManager.getInstance().register(pushListener);
		super.onResume();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		
		updateVisibility(adapter == null ? 0 : adapter.getCount());

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("allstatus", depositModel);
		outState.putInt("ARG_POSITION", mPagerPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// onViewCreated runs before onActivityCreated and onResume, so the empty view exists when
		// updateVisibility toggles it.
		emptyView = view.findViewById(R.id.rl_error_item);
		emptyText = (TextView) emptyView.findViewById(R.id.tv_connect_errormsg);
		emptyText.setText("暂无数据");
	}

}
