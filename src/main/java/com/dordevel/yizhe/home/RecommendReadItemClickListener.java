/*
 * Opens the web page of a tapped recommended item in the app's web container.
 */
package com.dordevel.yizhe.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dordevel.yizhe.util.WebContainerActivity;
import com.dordevel.yizhe.util.http.model.RecommendReportModel;

class RecommendReadItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendReadActivity activity;

    RecommendReadItemClickListener(RecommendReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position counts the banner header above the rows, so the row's item is one before it.
        RecommendReportModel.RecommendItem stData = activity.items.get(position - 1);

        // For example, tapping the first row gives position 1 and reads item 0. A row whose item
        // is null or whose url is empty does nothing.
        if (stData != null && !TextUtils.isEmpty(stData.url)) {
            WebContainerActivity.start(activity, stData.url, false, true);
        }
    }
}
