/*
 * Applies the status picked in the status dialog. It stores the status on AddPatientActivity,
 * shows its name, and closes the dialog. In edit mode it also sends the new status id for the
 * patient to the server through ModifyPatientRequest.
 */
package com.dordevel.yizhe.home;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.dordevel.yizhe.util.http.model.PatientStatusModel;
import com.dordevel.yizhe.util.http.request.ModifyPatientRequest;

import java.util.List;

class PatientItemClickListener implements AdapterView.OnItemClickListener {
    final PatientListDialogCallback parent;

    PatientItemClickListener(PatientListDialogCallback that, List returnData, Dialog dialog) {
        this.parent = that;
        this.data = returnData;
        this.dialog = dialog;
    }

    private final List data;
    private final Dialog dialog;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // data is the same list given to the dialog's adapter, so position indexes the tapped
        // status directly.
        this.parent.activity.patientStatus = (PatientStatusModel.PatientStatus) data.get(position);
        this.parent.activity.visitStatusView.setText(this.parent.activity.patientStatus.name);
        // A failure to dismiss is printed and ignored, so the status change still goes ahead.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.parent.activity.isEditMode) {
            // patientStatus was just set from the list, so the empty string is used only if the
            // list held a null entry.
            String status = this.parent.activity.patientStatus == null ? "" : this.parent.activity.patientStatus.id;
            ModifyPatientRequest req = new ModifyPatientRequest();
            req.setStatusFlag(this.parent.activity.patientId, status, 1);
        }
    }
}
