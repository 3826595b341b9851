/*
 * Confirms the patient picked on the single-choice screen. With no pick, it asks the user to
 * choose. With a local file, it returns the name, user id and file path to the caller at once.
 * Otherwise it passes the path to the activity's picture upload.
 */
package com.dordevel.yizhe.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dordevel.yizhe.util.DateTimeUtils;

class SingleChoicePatientConfirmListener implements View.OnClickListener {

    final SingleChoicePatientActivity activity;

    SingleChoicePatientConfirmListener(SingleChoicePatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String userid = "";
        String name = "";
        // Each checked position overwrites the previous one. For example, if positions 2 and 5 are
        // visited in that order, the user at 5 is returned.
        for (int position : activity.checkedPositions) {
            userid = activity.users.get(position).getEid();
            name = activity.users.get(position).getUsername();
        }

        // This test also stops a chosen user whose name is empty.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity, "请选择患者", Toast.LENGTH_SHORT).show();
        } else {

            if (activity.localFile) {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("userid", userid);

                // fileurl is left out when the path is blank.
                if (!DateTimeUtils.isBlank(activity.filePath)) {
                    intent.putExtra("fileurl", activity.filePath);
                }
                activity.setResult(SingleChoicePatientActivity.RESULT_PATIENT_SELECTED, intent);
                activity.finish();

            } else {
                activity.uploadPicture(activity.filePath, name, userid);
            }
        }
    }
}
