/*
 * Fills PatientDataActivity's photo adapter from the server's photo list and passes any error
 * message and code to the activity's showError.
 */
package com.dordevel.yizhe.home;

import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.model.PatientPhotoModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class PatientPhotoCallback implements BaseRequest.LoadListener<PatientPhotoModel> {
    final PatientDataActivity activity;

    PatientPhotoCallback(PatientDataActivity var1) {
        this.activity = var1;
    }

    public void onStart() {
    }

    public void onError(int paramInt1, int paramInt2, String paramString) {
        this.activity.showError(paramString, paramInt2);
    }

    public void onSuccess(int paramInt, PatientPhotoModel obj) {
        // A reply with ret other than 1 goes to showError with ret as the code; a null reply ends
        // silently.
        if ((obj == null) || (obj.ret != 1)) {
            if (obj != null)
                this.activity.showError(obj.msg, obj.ret);
            return;
        }

        if ((obj == null) || (obj.data == null)) {
            return;
        }
        ((TextView) this.activity.findViewById(R.id.addgridHeader)).setVisibility(View.GONE);
        // The adapter is cleared and refreshItems runs before the server items are added, so the
        // new items are not appended to the old ones.
        this.activity.adapter.clear();
        this.activity.refreshItems();
        this.activity.adapter.addItems(obj.data);
        this.activity.adapter.notifyDataSetChanged();
    }
}
