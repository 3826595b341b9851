/*
 * Shows one patient's monthly index data in a list, swapping in a no-data layout when there is
 * nothing to show. The arguments supply the patient id, a time in milliseconds and an index type.
 * After the activity is created, the list and adapter are set up and a NormMonthIndexRequest is
 * sent, whose reply goes to MonthIndexCallback. A later onDataReceived carrying an Integer
 * requests the data again with that value as the type.
 */
package com.dordevel.yizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.adapter.MonthDataAdapter;
import com.dordevel.yizhe.util.http.model.NormGetMonthIndexModel;
import com.dordevel.yizhe.util.http.model.PatientIdexNormListModel;
import com.dordevel.yizhe.util.http.request.NormMonthIndexRequest;

public class DoctorIndexDataFragment extends BaseFragment {

    private ListView listView;
    
    private long time;
    private String patientId;
    private PatientIdexNormListModel indexData;
    private int indexType;
    MonthDataAdapter adapter;
    NormGetMonthIndexModel monthIndex;

    private View rootView;

    /**
     * Runs from onActivityCreated, after onCreateView has set rootView, which every view lookup
     * here needs.
     */
    private void loadArgumentsAndList() {
        Bundle mBundle = getArguments();
        
        if (mBundle != null) {
            indexData = (PatientIdexNormListModel) mBundle.getSerializable("data_title");
            time = mBundle.getLong("gettime");
            patientId = mBundle.getString("patientid");
            indexType = mBundle.getInt("type");
            // A missing or zero type argument becomes type 1, since getInt returns 0 when the key
            // is absent.
            if (indexType == 0) {
				indexType = 1;
			}
        }

        listView = (ListView) rootView.findViewById(R.id.main_list);
        // monthIndex is still null at this point, so this first call always shows the no-data
        // layout.
        updateEmptyState();
        
        adapter = new MonthDataAdapter(getActivity());
        listView.setAdapter(adapter);
        requestIndex(indexType);
    }

  

	final void updateEmptyState() {
        // Treats a null model, null data, a null list and an empty list alike as no data.
        if (monthIndex == null ||monthIndex.data == null || monthIndex.data.list == null || monthIndex.data.list.size() == 0) {
            listView.setVisibility(View.GONE);
            System.out.println("没有有数据...........");
            rootView.findViewById(R.id.include_layout_no_datas).setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            System.out.println("有数据...");
            rootView.findViewById(R.id.include_layout_no_datas).setVisibility(View.GONE);
        }
    }
    
    private void requestIndex(int type) {
        NormMonthIndexRequest index = new NormMonthIndexRequest();
        RequestParams params = index.getParams();
        
        params.put("mrid", patientId);
        params.put("type", type);
        // Sent in seconds: the millisecond value is integer-divided by 1000, so 86400000 becomes
        // 86400.
        params.put("time", time / 1000);
        index.setLoadListener(new MonthIndexCallback(this));
        index.reload();
    }

    @Override
    public void onDataReceived(Object obj) {

        super.onDataReceived(obj);
        
        System.out.println("跟新......." + obj);
        
        // A null or non-Integer payload is ignored.
        if (obj != null && obj instanceof Integer) {
            requestIndex((Integer)obj);
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArgumentsAndList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.checkthismothdata, container, false);
        return rootView;
    }
    
}
