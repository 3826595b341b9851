package com.dordevel.yizhe.home;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.util.http.model.IDModel;
import com.dordevel.yizhe.util.http.model.IDsModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

class GroupsLoadCallback implements BaseRequest.LoadListener<IDsModel> {
    final ConsultationActivity activity;

    GroupsLoadCallback(ConsultationActivity activity) { this.activity = activity; }

    @Override
    public void onStart() {}

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {}

    @Override
    public void onSuccess(int pageflag, IDsModel obj) {
        // Refreshes the activity's cached group list.
        this.activity.groups = EMGroupManager.getInstance().getAllGroups();
        List<EMConversation> _groups = new ArrayList<EMConversation>();
        List<IDModel.DataID> _ids;
        if (obj != null) _ids = obj.data;
        this.activity.sortConversationByLastChatTime(_groups);
        // The shared conversation list is replaced, and the adapter is notified afterwards.
        this.activity.conversationList.clear();
        this.activity.conversationList.addAll(_groups);
        this.activity.conversationAdapter.notifyDataSetChanged();
    }
}
