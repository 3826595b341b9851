/*
 * Lets the user pick a person or group to forward a message to. The inherited contact list is
 * filled with the user's contacts plus every joined group. A pick opens a confirmation screen, and
 * a confirmed pick opens a chat with that target, carrying the id of the message to forward.
 * selectedUser carries the pick from onContactSelected to onActivityResult.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.patient.ConsultationGroupUtil;
import com.dordevel.yizhe.util.UserInfoCache;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ForwardMessageActivity extends PickContactNoCheckboxActivity {

	/**
	 * Read from the launching intent and passed unchanged to the new chat.
	 */
	private String forwardMsgId;
	private User selectedUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		forwardMsgId = getIntent().getStringExtra("forward_msg_id");
	}

	@Override
	protected void loadContacts() {
		contactList.clear();
		// 获取此用户的所有联系人
		Map<String, User> users = DemoApplication.getInstance().getContactList();
		Iterator<Entry<String, User>> itor = users.entrySet().iterator();
		while(itor.hasNext()){
			Entry<String, User> entry = itor.next();
			// Entries under these two keys are left out of the list.
			if(!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_groups"))
				contactList.add(entry.getValue());
		}
		// 添加群聊
		List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
		for (EMGroup group : groups) {
			User stUser = new User();
			stUser.setEid(group.getGroupId());
			stUser.setUsername(group.getGroupName());
			stUser.setNick(group.getGroupName());
			// Here selected marks a group: onContactSelected and onActivityResult branch on it to
			// choose a group chat or a personal chat.
			stUser.selected = true;
			contactList.add(stUser);
		}
		// 排序
		Collections.sort(contactList, new UsernameComparator(this));
	}

	@Override
	protected void onContactSelected(int position) {
		// Position 0 never opens the confirmation.
		if(position != 0){
			selectedUser = contactAdapter.getUser(position);
			// AlertDialog here is the activity class in this package, started for a result with
			// request code 1. A group shows its name in the message; a person shows the display
			// name from UserInfoCache.
			Intent intent = new Intent(this, AlertDialog.class);
			intent.putExtra("cancel", true);
			intent.putExtra("titleIsCancel", true);
			if(selectedUser.selected) // 选中群组
				intent.putExtra("msg", getString(com.dordevel.yizhe.R.string.confirm_forward_to, selectedUser.getUsername()));
			else // 选中个人
				intent.putExtra("msg", getString(com.dordevel.yizhe.R.string.confirm_forward_to, UserInfoCache.getInstance().getDisplayName(selectedUser.getUsername())));
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result is handled, whatever the request code. The open chat screen is finished
		// first, and any exception there, including when there is no instance, is swallowed.
		if(resultCode ==RESULT_OK){
		     try {
		    	 ChatActivity.activityInstance.finish();
	         } catch (Exception e) {
	         }
		     
		     Intent intent = new Intent(this, ChatActivity.class);
			 // With no pick, the old chat has already been closed and no new one starts.
			 if(selectedUser == null)
				 return;
		     // A group target gets groupId, chatType 2, and the consultation flag when
		     // ConsultationGroupUtil has stored the group; a person gets only userId.
		     if(selectedUser.selected){ // 转发给群聊
		    	 intent.putExtra("groupId", selectedUser.getEid());
		    	 intent.putExtra("forward_msg_id", forwardMsgId);
		    	 intent.putExtra("chatType", 2);
				 if (ConsultationGroupUtil.isGroupStored(ForwardMessageActivity.this, selectedUser.getEid())) {
					 intent.putExtra(ChatActivity.EXTRA_CONSULTATION, true);
				 }
		     }else{ // 转发给个人
		         intent.putExtra("userId", selectedUser.getUsername());
		    	 intent.putExtra("forward_msg_id", forwardMsgId);
		     }
		     startActivity(intent);
		     // Closing the picker means going back from the new chat does not return here.
		     finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
