/*
 * Click handler for one patient row. It clears that patient's unread log, then opens
 * CheckRoomActivity with the patient id and info, using the given ViewGroup's context.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.dordevel.yizhe.home.CheckRoomActivity;
import com.dordevel.yizhe.push.UnreadMessageManager;
import com.dordevel.yizhe.util.http.model.JPatientInfo;

class PatientCheckRoomClickListener implements View.OnClickListener {
    /**
     * Holds the PatientListAdapter that created this listener; onClick does not read it.
     */
    final PatientListAdapter fragment;
    private final JPatientInfo info;
    private final ViewGroup group;

    PatientCheckRoomClickListener(PatientListAdapter fragment, JPatientInfo info,
                                  ViewGroup group) {
        this.fragment = fragment;
        this.info = info;
        this.group = group;
    }

    @Override
    public void onClick(View v) {

        UnreadMessageManager.getInstance().clearLog(info.id);
        CheckRoomActivity.start(group.getContext(), info.id, info);

    }
}
