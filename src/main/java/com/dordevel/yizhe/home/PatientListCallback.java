/*
 * Turns the server's patient list into User entries for MultiChoicePatientActivity. It replaces
 * the activity's users with them, sorts them by header and redraws the adapter. Load errors are
 * ignored and the current list stays.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.util.http.model.JPatientInfo;
import com.dordevel.yizhe.util.http.model.PatientMineModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

class PatientListCallback implements BaseRequest.LoadListener<PatientMineModel> {
    final MultiChoicePatientActivity activity;

    PatientListCallback(MultiChoicePatientActivity var1) {
        this.activity = var1;
    }

    public void onStart() {
    }

    public void onError(int paramInt1, int paramInt2, String paramString) {
    }

    public void onSuccess(int paramInt, PatientMineModel obj) {
        // A null reply or data list leaves the shown users unchanged.
        if ((obj == null) || (obj.data == null)) {
            return;
        }
        // Entries are built in a separate list, so users is only cleared once every entry has been
        // converted.
        ArrayList localArrayList = new ArrayList();
        Iterator localIterator = obj.data.iterator();
        while (localIterator.hasNext()) {
            JPatientInfo localJPatientInfo = (JPatientInfo) localIterator.next();
            User localUser = new User();
            localUser.setHeaderUrl(localJPatientInfo.head);
            localUser.setUsername(localJPatientInfo.name);
            // The header set here is the key UserNameComparator sorts on.
            this.activity.setUserHeader(localJPatientInfo.name, localUser);
            localUser.setEid(localJPatientInfo.id);
            localArrayList.add(localUser);
        }
        this.activity.users.clear();
        this.activity.users.addAll(localArrayList);
        Collections.sort(this.activity.users, new UserNameComparator(this));
        this.activity.adapter.notifyDataSetChanged();
    }
}
