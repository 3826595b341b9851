/*
 * Turns the consultation list reply into a lookup from id to entry and stores it on the fragment
 * as dataIdMap. Start and error are ignored, so a failed load keeps whatever map was there.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.IDModel;
import com.dordevel.yizhe.util.http.model.IDsModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

import java.util.HashMap;

/**
 * Keeps the doctor's consultations from /patient/myconsultationlist by group id.
 */
class DoctorLoadListener implements BaseRequest.LoadListener<IDsModel> {
    final ChatAllHistoryFragment fragment;

    DoctorLoadListener(ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
    }

    @Override
    public void onSuccess(int pageflag, IDsModel obj) {
        // A null reply or null data leaves the previous map in place.
        if (obj != null && obj.data != null) {
            HashMap<String, IDModel.DataID> map = new HashMap<String, IDModel.DataID>();
            // With duplicate ids, put keeps the last entry.
            for (IDModel.DataID id : obj.data)
                map.put(id.id, id);
            // The map is replaced whole rather than merged, so ids missing from the newest reply
            // drop out.
            fragment.dataIdMap = map;
        }
    }
}
