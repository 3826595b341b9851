/*
 * Handles the server's list of consultation ids by rebuilding ConsultationActivity's conversation
 * list from the chat SDK's local conversations. Each group conversation is matched to its joined
 * group by id. The group's description is parsed as a ConsultationToServerBean and logged, and the
 * conversation is kept only if its id appears in the server list. The kept conversations are then
 * sorted, replace the activity's list, and the adapter is told to redraw. Start and error are
 * ignored, so a failed request leaves the current list unchanged.
 */
package com.dordevel.yizhe.home;

import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.dordevel.yizhe.util.JsonHelper;
import com.dordevel.yizhe.util.http.model.ConsultationToServerBean;
import com.dordevel.yizhe.util.http.model.IDModel;
import com.dordevel.yizhe.util.http.model.IDsModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

class ConversationsLoadCallback implements BaseRequest.LoadListener<IDsModel> {
    final ConsultationActivity activity;

    ConversationsLoadCallback(ConsultationActivity activity) { this.activity = activity; }

    @Override
    public void onStart() {}

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {}

    @Override
    public void onSuccess(int pageflag, IDsModel obj) {
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<EMConversation> _conversations = new ArrayList<EMConversation>();
        List<IDModel.DataID> consultationList = obj.data;
        // One-to-one conversations are skipped, so only group conversations can be kept.
        for (EMConversation im : conversations.values()) {
            if (im.isGroup()) {
                // Reloads the shared groups list for each group conversation. A conversation with
                // no matching joined group is dropped even when the server lists its id.
                this.activity.groups = EMGroupManager.getInstance().getAllGroups();
                EMGroup entry = null;
                for (EMGroup emGroup : this.activity.groups) {
                    if (emGroup.getGroupId().equals(im.getUserName())) {
                        entry = emGroup;
                        break;
                    }
                }
                if (entry != null) {
                    String desc = entry.getDescription();
                    Log.d("huizhen", "desc = " + desc);
                    ConsultationToServerBean bean = null;
                    // A description that is not valid JSON only prints a stack trace. The bean
                    // stays null, and the conversation is still judged by the id list alone.
                    try {
                        bean = JsonHelper.getObjectMapper().readValue(desc, ConsultationToServerBean.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bean != null) {
                        Log.d("huizhen", "desc bean.patientId= " + bean.patientId);
                    }
                    // contains compares a DataID built from the user name using DataID's equals. A
                    // null data list keeps nothing, so the screen ends up empty.
                    if (consultationList != null && consultationList.contains(new IDModel.DataID(im.getUserName()))) {
                        _conversations.add(im);
                    }
                }
            }
        }
        this.activity.sortConversations(_conversations);
        this.activity.conversations.clear();
        this.activity.conversations.addAll(_conversations);
        this.activity.adapter.notifyDataSetChanged();
    }
}
