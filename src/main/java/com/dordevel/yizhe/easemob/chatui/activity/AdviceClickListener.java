/*
 * Click handler for the advice send button: with no selected advice id it opens the title dialog,
 * otherwise it sends the selected advice's id, title and custom flag through the activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;
import android.view.View;

class AdviceClickListener implements View.OnClickListener {
    final AndNewAdviceActivity activity;

    AdviceClickListener(AndNewAdviceActivity andNewAdviceActivity){
        activity = andNewAdviceActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        if (TextUtils.isEmpty(activity.selectedAdvice.id)) {
            activity.showTitleDialog();
        } else {
            activity.sendAdvice(activity.selectedAdvice.id, activity.selectedAdvice.title, activity.selectedAdvice.is_custom);
        }
    }
}
