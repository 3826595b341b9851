/*
 * Turns the server's list of patients into User entries for the single-choice list, then replaces
 * the activity's users and redraws the adapter. A null reply or null data leaves the list as it
 * was; an empty list clears it.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.util.http.model.JPatientInfo;
import com.dordevel.yizhe.util.http.model.PatientMineModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

class SingleChoicePatientLoadCallback implements BaseRequest.LoadListener<PatientMineModel> {

    final SingleChoicePatientActivity activity;

    SingleChoicePatientLoadCallback(SingleChoicePatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {

    }

    @Override
    public void onSuccess(int pageflag, PatientMineModel obj) {

        if (obj != null) {
            if (obj.data != null) {

                // The new list is built in full before the shared list is cleared and refilled.
                List<User> users= new ArrayList<User>();
                for (JPatientInfo info : obj.data) {

                    User user = new User();

                    user.setHeaderUrl(info.head);
                    user.setUsername(info.name);
                    activity.assignContactHeader(info.name,user);

                    // The patient id is stored as eid, which the confirm listener returns as the
                    // userid.
                    user.setEid(info.id);

                    users.add(user);

                }

                activity.users.clear();
                activity.users.addAll( users);
                activity.adapter.notifyDataSetChanged();

            }

        }

    }
}
