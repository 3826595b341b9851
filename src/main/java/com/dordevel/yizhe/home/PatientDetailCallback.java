/*
 * Handles the reply to saving an edited patient in PatientDetailActivity. A reply with ret 1
 * confirms the change and sets the activity's result. When the activity was opened with the foradd
 * extra, it also moves on to EditPatientActivity. Any other reply or error closes the progress
 * dialog and shows the message.
 */
package com.dordevel.yizhe.home;

import android.widget.Toast;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class PatientDetailCallback implements BaseRequest.LoadListener<BaseModel> {
    final PatientDetailActivity activity;

    PatientDetailCallback(PatientDetailActivity var1) {
        this.activity = var1;
    }

    public void onStart() {
    }

    public void onError(int paramInt1, int paramInt2, String paramString) {
        try {
            // Any exception from dismissing, including one from a null dialog, is only printed, so
            // the toast still shows.
            this.activity.progressDialog.dismiss();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        this.activity.showToast(0, paramString);
    }

    public void onSuccess(int paramInt, BaseModel obj) {
        if ((obj != null) && (obj.ret == 1)) {
            try {
                this.activity.progressDialog.dismiss();
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
            Toast.makeText(this.activity, "修改患者成功", Toast.LENGTH_LONG).show();
            this.activity.setResult(PatientDetailActivity.RESULT_CODE);
            // foradd defaults to false, so without the extra the activity stays open after a
            // successful save.
            if (this.activity.getIntent().getBooleanExtra("foradd", false)) {
                EditPatientActivity.start(this.activity, this.activity.patient.id, false);
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.anim_fade_out);
            }
        } else {
            try {
                this.activity.progressDialog.dismiss();
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            // A null reply has no message, so it ends silently with only the dialog closed.
            if (obj != null) {
                Toast.makeText(this.activity, obj.msg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
