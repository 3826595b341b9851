/*
 * Handles the server reply to adding a patient for AddPatientActivity. Errors show a toast and
 * close the progress dialog. A reply with ret 1 moves on with the new patient id, either to
 * PatientDataActivity or to the activity's saved dialog, depending on fromDetail.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.util.http.model.IDModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class AddPatientCallback implements BaseRequest.LoadListener<IDModel> {
    final AddPatientActivity activity;
    private final boolean fromDetail;


    AddPatientCallback(AddPatientActivity var1, boolean fromDetail) {
        this.activity = var1;
        this.fromDetail = fromDetail;
    }

    public void onStart() {
    }

    public void onError(int paramInt1, int paramInt2, String paramString) {
        this.activity.showToast(0, "添加患者失败：" + paramString);
        if (this.activity.progressDialog != null) {
            try {
                this.activity.progressDialog.dismiss();
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
        }
    }

    public void onSuccess(int paramInt, IDModel obj) {
        try {
            this.activity.progressDialog.dismiss();
            // Any ret other than 1 shows the server message and stops here, so neither follow-up
            // screen opens.
            if (obj.ret != 1) {
                ToastUtil.show(this.activity, obj.msg);
                return;
            }
        } catch (Exception localException1) {
            localException1.printStackTrace();
        }
        // fromDetail true opens patient data with type 1; false keeps the user on this screen and
        // shows the saved dialog.
        if (this.fromDetail) {
            PatientDataActivity.startWithType(this.activity, obj.data.pid, 1);
        } else {
            this.activity.showSavedDialog(obj.data.pid);
        }
    }
}
