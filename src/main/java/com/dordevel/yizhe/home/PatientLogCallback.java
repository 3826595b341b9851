/*
 * Fills CheckRoomActivity's log list with the loaded entries and shows or hides the empty view to
 * match. Start and error do nothing.
 */
package com.dordevel.yizhe.home;

import android.view.View;

import com.dordevel.yizhe.util.http.model.PatientLogModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class PatientLogCallback implements BaseRequest.LoadListener<PatientLogModel> {
    final CheckRoomActivity activity;

    PatientLogCallback(CheckRoomActivity that) { this.activity = that; }

    @Override
    public void onStart() {}

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {}

    @Override
    public void onSuccess(int pageflag, PatientLogModel obj) {
        if (obj != null && obj.data != null) {
            // A new LogAdapter is built for each successful load through this.activity.new,
            // because LogAdapter is an inner class of the activity.
            this.activity.logAdapter = this.activity.new LogAdapter();
            this.activity.logAdapter.setData(obj.data);
            this.activity.listView.setAdapter(this.activity.logAdapter);
        }
        // The empty view shows when no adapter exists yet or it has no rows. A null response keeps
        // whatever adapter was there before.
        if (this.activity.logAdapter == null || this.activity.logAdapter.getCount() == 0) {
            this.activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyView.setVisibility(View.GONE);
        }
    }
}
