/*
 * Drives DoctorIndexDataFragment's month index load: shows a progress dialog on start, and on
 * finish hides it, updates the empty state and either fills the adapter with months or clears it
 * and shows the error.
 */
package com.dordevel.yizhe.fragment;

import com.dordevel.yizhe.util.http.model.NormGetMonthIndexModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class MonthIndexCallback implements BaseRequest.LoadListener<NormGetMonthIndexModel> {
    final DoctorIndexDataFragment fragment;

    MonthIndexCallback(DoctorIndexDataFragment dataFragment) {
        this.fragment = dataFragment;
    }

    @Override
    public void onStart() {
        fragment.showDialog();
    }

    @Override
    public void onError(int pageFlag, int state, String msg) {
        fragment.updateEmptyState();
        fragment.hideDialog();
        fragment.adapter.clearMonths();
        fragment.showError(msg, state);
    }

    @Override
    public void onSuccess(int pageFlag, NormGetMonthIndexModel info) {
        fragment.hideDialog();
        // Stored before updateEmptyState runs, even when null, so anything reading monthIndex
        // there sees this response.
        fragment.monthIndex = info;
        fragment.updateEmptyState();
        if (info == null) {
            fragment.adapter.clearMonths();
        } else {
            // A ret of 1 is success here; any other code clears the months and shows the server
            // message with that code, while success with no list just clears them.
            if (info.ret != 1) {
                fragment.adapter.clearMonths();
                fragment.showError(info.msg, info.ret);
            } else if (info.data != null && info.data.list != null) {
                fragment.adapter.setMonths(info.data.list);
            } else {
                fragment.adapter.clearMonths();
            }
        }
    }
}
