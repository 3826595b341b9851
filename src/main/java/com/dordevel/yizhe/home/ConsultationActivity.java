/*
 * Lists consultation chats in one of two modes chosen by EXTRA_REQUEST_TYPE. With type 0 it takes
 * the chat SDK's local conversations that are groups listed by ConsultationGroupUtil, sorts them,
 * and also requests the user's consultation groups. Any other type retitles the screen and
 * requests the history for the EXTRA_REQUEST_ID patient. Both modes share the conversations list
 * given to ConversationAdapter, and a long-press menu deletes a conversation locally along with
 * its invite messages.
 */
package com.dordevel.yizhe.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.db.InviteMessageDao;
import com.dordevel.yizhe.patient.ConsultationGroupUtil;
import com.dordevel.yizhe.util.http.request.MyConsultationListRequest;
import com.dordevel.yizhe.util.http.request.PatientConsultationListRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class ConsultationActivity extends BaseActivity {

	private ListView listView;
	ConversationAdapter adapter;

	List<EMConversation> conversations = new ArrayList<EMConversation>();

	

	private String requestId;

	List<EMGroup> groups;

	public int requestType = 0;

	private void loadHistory() {
		PatientConsultationListRequest loader = new PatientConsultationListRequest();
		loader.setPatientId(requestId);
		loader.setLoadListener(new ConversationsLoadCallback(this));
		loader.reload();
	}

	void sortConversations(List<EMConversation> conversationList) {
		// Order comes from ConversationTimeComparator and sorts the given list in place.
		Collections.sort(conversationList,
				new ConversationTimeComparator(this));
	}

	private void loadDiagnosisGroups() {
		MyConsultationListRequest loader = new MyConsultationListRequest();
		loader.setLoadListener(new GroupsLoadCallback(this));
		loader.reload();
	}
	private List<EMConversation> loadConversations() {
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		List<EMConversation> list = new ArrayList<EMConversation>();
		ArrayList<String> diagnosList = ConsultationGroupUtil.getConsultationGroupIds(ConsultationActivity.this);
		// Keeps only group conversations whose id is among the stored consultation group ids; a
		// null id list yields an empty result.
		for (EMConversation conversation : conversations.values()) {
			if (conversation.isGroup()
					&& diagnosList != null
					&& diagnosList.contains(conversation
							.getUserName())) {
				list.add(conversation);
			}
		}
		sortConversations(list);
		return list;
	}

	

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean handled = true;
		// Deletes from the chat SDK, removes invite messages for the same id, then drops it from
		// the adapter and redraws.
		if (item.getItemId() == R.id.delete_message) {
			AdapterView.AdapterContextMenuInfo aInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			EMConversation tobeDeleteCons = adapter.getItem(aInfo.position);

			EMChatManager.getInstance().deleteConversation(
					tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup());
			InviteMessageDao inviteMessgeDao = new InviteMessageDao(this);
			inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
			adapter.remove(tobeDeleteCons);

			adapter.notifyDataSetChanged();

		} else {
			handled = super.onContextItemSelected(item);
		}

		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultation_activity);

		Intent intent = getIntent();
		if (intent != null) {
			requestType = intent.getIntExtra(
					"EXTRA_REQUEST_TYPE", 0);
			requestId = intent
					.getStringExtra("EXTRA_REQUEST_ID");
		}

		// Type 0 fills the list from local conversations before the adapter is built; the other
		// mode starts with the empty list.
		if (requestType == 0) {
			conversations = loadConversations();
			//初始化会诊组
			loadDiagnosisGroups();
		} else {
			((TextView) findViewById(R.id.title_bar_title)).setText("会诊历史");
			loadHistory();
		}
		
		listView = (ListView) findViewById(R.id.list);
		adapter = new ConversationAdapter(this, 1, conversations);
		listView.setAdapter(adapter);
		// Read from the group manager after the adapter is set.
		groups = EMGroupManager.getInstance().getAllGroups();
		
		listView.setOnItemClickListener(new ConversationClickListener(this));
		registerForContextMenu(listView);
		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.delete_message, menu);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
}
