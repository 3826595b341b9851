/*
 * Shows the loaded shorthand logs. Each reply with data installs a fresh LogAdapter on the list
 * view. Errors go to the activity's error display. The add button is visible only when there are
 * no logs.
 */
package com.dordevel.yizhe.home;

import android.view.View;

import com.dordevel.yizhe.util.http.model.PatientLogModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class ShorthandLogCallback implements BaseRequest.LoadListener<PatientLogModel> {


    final ShorthandActivity activity;

    ShorthandLogCallback(ShorthandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        activity.showError(errMsg, errCode);
    }

    @Override
    public void onSuccess(int pageflag, PatientLogModel obj) {

        if (obj != null) {
            if (obj.data != null) {
                // A new inner adapter replaces the old one, so the list no longer reflects changes
                // made through the previous adapter.
                activity.logAdapter = activity.new LogAdapter();
                activity.logAdapter.setData(obj.data);
                activity.listView.setAdapter(activity.logAdapter);
            }

        }

        // This runs even when the reply or its data is null, in which case it judges by any
        // adapter left from before.
        if (activity.logAdapter == null || activity.logAdapter.getCount() == 0) {
            activity.addButton.setVisibility(View.VISIBLE);
        } else {
            activity.addButton.setVisibility(View.GONE);
        }
    }

}
