/*
 * Acts on the patient chosen in MultiChoicePatientActivity. With request type 31 it loads that
 * patient's info; otherwise it opens MultiChoiceDoctorActivity for a diagnosis with the patient's
 * id and name.
 */
package com.dordevel.yizhe.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dordevel.yizhe.R;

import java.util.Iterator;

class PatientSelectClickListener implements View.OnClickListener {
    final MultiChoicePatientActivity activity;

    PatientSelectClickListener(MultiChoicePatientActivity var1) {
        this.activity = var1;
    }

    public void onClick(View paramView) {
        // Each checked position overwrites userid and name, so only the last one in the set's
        // iteration order is used; with none checked, both stay empty.
        Iterator localIterator = this.activity.checkedPositions.iterator();
        String userid = "";
        String name = "";
        while (localIterator.hasNext()) {
            int position = ((Integer) localIterator.next()).intValue();
            userid = this.activity.users.get(position).getEid();
            name = this.activity.users.get(position).getUsername();
        }
        // Type 31 calls loadUserInfo even with an empty id; the empty check below covers only the
        // other path.
        if (this.activity.requestType2 == 31) {
            Intent localIntent = new Intent();
            this.activity.loadUserInfo(userid, name);
        } else if (TextUtils.isEmpty(userid)) {
            Toast.makeText(this.activity, "请选择患者", Toast.LENGTH_SHORT).show();
        } else {
            MultiChoiceDoctorActivity.startDiagnosis(this.activity, userid, name);
            this.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
}
