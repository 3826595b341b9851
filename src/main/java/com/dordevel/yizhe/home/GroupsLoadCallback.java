/*
 * Narrows ConsultationActivity's current conversation list to the conversations whose ids the
 * server returned, then sorts that list newest first and redraws it. Start and error are ignored.
 */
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
        // The shared groups list is refreshed here, but the filter below uses only the ids.
        this.activity.groups = EMGroupManager.getInstance().getAllGroups();
        List<EMConversation> _groups = new ArrayList<EMConversation>();
        List<IDModel.DataID> _ids = null;
        // A null response or null data keeps nothing, so the list is emptied.
        if (obj != null) _ids = obj.data;
        // Keeps the local consultation chats that the server lists.
        for (EMConversation conversation : this.activity.conversations) {
            if (_ids != null && _ids.contains(new IDModel.DataID(conversation.getUserName())))
                _groups.add(conversation);
        }
        this.activity.sortConversations(_groups);
        // The kept conversations are gathered in a separate list first, because the loop reads
        // activity.conversations, which is cleared only after iteration ends.
        this.activity.conversations.clear();
        this.activity.conversations.addAll(_groups);
        this.activity.adapter.notifyDataSetChanged();
    }
}
