/*
 * Opens the URL of a tapped report in WebContainerActivity, looking the report up in
 * activity.reports by its list position.
 */
package com.dordevel.yizhe.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dordevel.yizhe.login.ReportItem;
import com.dordevel.yizhe.util.WebContainerActivity;

class UserInfoItemClickListener implements AdapterView.OnItemClickListener {
    final UserInfoActivity activity;
    UserInfoItemClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReportItem stData = activity.reports.get(position);

        // A null entry, or an entry whose url is null or empty, is skipped, so the tap does
        // nothing.
        if (stData != null && !TextUtils.isEmpty(stData.url)) {
            WebContainerActivity.open(activity, stData.url, false);
        }
    }
}
