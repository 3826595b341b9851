package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A template picked from the list fills the advice, and the list closes.
 */
class AdviceItemClickListener implements AdapterView.OnItemClickListener {
    final AndNewAdviceActivity activity;

    AdviceItemClickListener(AndNewAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.fillAdvice(activity.adviceList.get(position));
        activity.listLayout.setVisibility(View.GONE);
    }
}
