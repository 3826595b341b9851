/*
 * Applies the blood type picked in a list dialog to the detail screen's blood type view, then
 * closes the dialog.
 */
package com.dordevel.yizhe.home;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class PatientDetailDialogItemClickListener implements AdapterView.OnItemClickListener {

    final PatientDetailActivity activity;
    private final Dialog dialog;

    PatientDetailDialogItemClickListener(PatientDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes bloodTypes directly, so the dialog must list those entries in the same
        // order.
        activity.bloodTypeView.setText(activity.bloodTypes.get(position));

        try {
            dialog.dismiss();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
