/*
 * Handles the server reply to a share change on the add-patient screen. An error, or a result code
 * other than 1, goes to the activity's error display. On success, the chosen doctor ids and group
 * ids are copied from the intent into the activity's lists, and then the doctors are shown.
 */
package com.dordevel.yizhe.home;

import android.content.Intent;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class ModifyShareCallback implements BaseRequest.LoadListener<BaseModel> {

    final AddPatientActivity activity;
    private final Intent intent;

    ModifyShareCallback(AddPatientActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        activity.showError(errMsg, errCode);
    }

    @Override
    public void onSuccess(int pageflag, BaseModel obj) {
        if (obj != null) {

            if (obj.ret != 1) {

                activity.showError(obj.msg, obj.ret);

            } else {

                // The activity's lists are replaced only when the intent carries a doctor result;
                // showDoctors still runs either way, with whatever that extra returns.
                if (intent.getStringArrayListExtra("EXTRA_REQUEST_RESULT") != null) {
                    activity.doctorIds.clear();

                    activity.groupIds.clear();
                    activity.groupIds.addAll(intent.getStringArrayListExtra("allgroupids"));

                    activity.doctorIds.addAll(intent.getStringArrayListExtra("EXTRA_REQUEST_RESULT"));

                    // Adds the signed-in user's id to the list the intent returns, but only when
                    // it is not already there. doctorIds was filled above, so it does not receive
                    // this id.
                    if (!intent.getStringArrayListExtra("EXTRA_REQUEST_RESULT").contains(LoginManager.getInstance().getUserInfo().get_uid())) {
                        intent.getStringArrayListExtra("EXTRA_REQUEST_RESULT").add(LoginManager.getInstance().getUserInfo().get_uid());
                    }
                }

                activity.showDoctors(intent.getStringArrayListExtra("EXTRA_REQUEST_RESULT"));
            }

        }
    }
}
