/*
 * Load listener for the doctor section list request. On success with ret 1 and non-null data, it
 * stores the list as the fragment's sections, gives the same list to the conversation adapter and
 * reloads conversations. The start and error callbacks are empty, so a failed or rejected load
 * leaves the previous sections in place.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.DoctorSectionListModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class DoctorSectionCallback implements BaseRequest.LoadListener<DoctorSectionListModel> {
    final ChatAllHistoryFragment fragment;

    DoctorSectionCallback(ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
    }

    @Override
    public void onSuccess(int pageflag, DoctorSectionListModel obj) {
        if (obj != null && obj.ret == 1 && obj.data != null) {
            fragment.sections = obj.data.list;
            fragment.conversationAdapter.setDoctorSections(fragment.sections);
            fragment.reloadConversations();
        }
    }
}
