package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dordevel.yizhe.util.http.model.PatientIdexNormListModel.IndexNormListDatas.IndexNormListData;

/**
 * A tap on an indicator tab of the chart: that indicator is selected and its chart loaded.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final RecordChartShow activity;

	ItemClickListener(RecordChartShow activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.chartType = ((IndexNormListData) activity.adapter.getItem(position)).type;
		activity.adapter.refresh(activity.normList.data.list, activity.chartType);
		activity.requestGraphData();
	}
}
