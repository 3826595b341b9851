/*
 * Click listener that opens EditPatientActivity for the chat activity's current patient pid,
 * passing false. patientInfo must already be set when a click arrives.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

import com.dordevel.yizhe.home.EditPatientActivity;

class PatientEditClickListener implements View.OnClickListener {
    final ChatActivity chatActivity;

    PatientEditClickListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public void onClick(View view) {
    	EditPatientActivity.start(chatActivity, chatActivity.patientInfo.pid, false);
    }
}
