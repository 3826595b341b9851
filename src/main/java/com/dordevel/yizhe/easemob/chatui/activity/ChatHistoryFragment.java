/*
 * Shows the conversations with contacts and groups that have at least one message, newest order
 * set by ChatHistorySortComparator, and lets the user delete one from a long-press menu.
 * onActivityCreated wires the views and hands the fragment itself to helper listener classes for
 * clicks, touches, search text and the clear button. The list is rebuilt from scratch by
 * refreshList whenever the fragment is resumed while visible or becomes unhidden. Deleting removes
 * the chat conversation, the stored invite messages under the same name and the adapter row, then
 * asks the host activity to update its unread label.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.adapter.ChatHistoryAdapter;
import com.dordevel.yizhe.easemob.chatui.db.InviteMessageDao;
import com.dordevel.yizhe.easemob.chatui.domain.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChatHistoryFragment extends Fragment {
    private ListView listView;
    ChatHistoryAdapter adapter;
    InputMethodManager inputMethodManager;
    EditText searchEditText;
    ImageButton clearButton;
    /**
     * Mirrors the last onHiddenChanged value; it starts false, so onResume reloads the list until
     * the fragment is first hidden.
     */
    private boolean hidden;
    /**
     * Contact map read once in onActivityCreated; loadConversations iterates its values, so it
     * must be set before any load.
     */
    private Map<String, User> users;
    public RelativeLayout errorItemLayout;
    public TextView errorMessageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        errorItemLayout = (RelativeLayout) getView().findViewById(R.id.rl_error_item);
        errorMessageView = (TextView) errorItemLayout.findViewById(R.id.tv_connect_errormsg);
        // Has to run before the adapter is built below, because loadConversations reads users.
        users = DemoApplication.getInstance().getContactList();
        listView = (ListView) getView().findViewById(R.id.list);
        adapter = new ChatHistoryAdapter(getActivity(), 1, loadConversations());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChatHistoryItemClickListener(this));
        // Enables the long-press menu built in onCreateContextMenu and handled in
        // onContextItemSelected.
        registerForContextMenu(listView);

        listView.setOnTouchListener(new ChatHistoryTouchListener(this));
        searchEditText = (EditText) getView().findViewById(R.id.query);
        clearButton = (ImageButton) getView().findViewById(R.id.search_clear);
        searchEditText.addTextChangedListener(new ChatHistorySearchWatcher(this));
        clearButton.setOnClickListener(new ChatHistoryClearListener(this));
    }

    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_message) {
            // The menu info's position is the long-pressed row, looked up in whatever adapter is
            // current at that moment.
            EMContact tobeDeleteUser = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);

            boolean isGroup = false;
            // Group rows are EMGroup objects while contact rows are User objects, so the type
            // decides the flag passed to deleteConversation.
            if (tobeDeleteUser instanceof EMGroup)
                isGroup = true;
            EMChatManager.getInstance().deleteConversation(tobeDeleteUser.getUsername(), isGroup);
            InviteMessageDao inviteMessgeDao = new InviteMessageDao(getActivity());
            inviteMessgeDao.deleteMessage(tobeDeleteUser.getUsername());
            adapter.remove(tobeDeleteUser);
            adapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).updateUnreadLabel();

            return true;
        }
        return super.onContextItemSelected(item);
    }

    private void sortConversations(List<EMContact> contactList) {
        // Sorts the given list in place; the comparator receives the fragment.
        Collections.sort(contactList, new ChatHistorySortComparator(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Only a switch to visible triggers a reload; hiding leaves the list untouched.
        if (!hidden) {
            refreshList();
        }
    }


    // Contacts and groups that have at least one message
    private List<EMContact> loadConversations() {
        List<EMContact> resultList = new ArrayList<>();
        for (User user : users.values()) {
            EMConversation conversation = EMChatManager.getInstance().getConversation(user.getUsername());
            // A contact whose conversation has zero messages is left out, so an empty conversation
            // never appears as a row.
            if (conversation.getMsgCount() > 0)
                resultList.add(user);
        }
        for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
            EMConversation conversation = EMChatManager.getInstance().getConversation(group.getGroupId());
            if (conversation.getMsgCount() > 0)
                resultList.add(group);
        }
        // Sorted before being handed to the adapter, so the adapter receives the final order.
        sortConversations(resultList);
        return resultList;
    }

    public void refreshList() {
        // Builds a new adapter each time rather than updating the old one; the adapter field is
        // replaced, so later context-menu deletes index into this fresh list.
        adapter = new ChatHistoryAdapter(getActivity(), R.layout.row_chat_history, loadConversations());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onActivityCreated, so on first show the list is loaded
        // twice.
        if (!hidden) {
            refreshList();
        }
    }
}
