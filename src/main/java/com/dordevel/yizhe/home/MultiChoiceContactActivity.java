/*
 * Base screen for picking several people from a list. onCreate reads the request type and
 * preselected usernames from the intent and puts a horizontal strip of chosen entries above the
 * main list. It then calls loadData, which subclasses override to fill users, and only after that
 * wraps users in the list adapter. checkedPositions holds indexes into users and is shared by the
 * list adapter and the header adapter. A subclass's own onCreate body runs after all of this, so
 * its loadData runs before any of the subclass's setup.
 */
package com.dordevel.yizhe.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.easemob.chatui.utils.IsFriendOrNot;
import com.dordevel.yizhe.easemob.chatui.widget.Sidebar;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MultiChoiceContactActivity extends BaseActivity {
	int adapterMode = 0;
	protected TextView titleView3;
	protected List<User> users;
	protected SelectedContactAdapter selectedAdapter;
	protected ArrayList<User> selectedUsers;
	/**
	 * Indexes into users, shared by both adapters; they stay valid only while users keeps the
	 * order it had when they were added.
	 */
	protected HashSet<Integer> checkedPositions = new HashSet<Integer>();
	protected HashSet<Integer> choicePositions = new HashSet<Integer>();
	protected boolean hasGroupId = false;
	protected boolean allowSelect = true;
	protected List<String> preselectedUsernames = new ArrayList<String>();
	protected int requestType = 12;
	// 0: contact list, 1: patient list
	protected int contactMode = 0;
	private HorizontalListView headerView;
	protected boolean isMultiChoice = true;
	com.dordevel.yizhe.fragment.ContactAdapter adapter;
	private Sidebar sidebar;
	InputMethodManager inputMethodManager;
	private ListView listView;

	/**
	 * Positions are adapter indexes; adapter is only set near the end of onCreate, so these
	 * lookups work only after that.
	 */
	public String getUsernameAt(int position) {
		return adapter.getItem(position).getUsername();
	}

	public User getUserAt(int position) {
		return adapter.getItem(position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_contact_multi_choice_list);
		Intent intent = getIntent();
		if (intent != null) {
			requestType = intent.getIntExtra(
					"EXTRA_REQUEST_TYPE",
					12);
			ArrayList<String> alist = intent
					.getStringArrayListExtra("EXTRA_SELECT_LIST");
			if (alist != null)
				preselectedUsernames.addAll(alist);
		}
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		titleView3 = (TextView) findViewById(R.id.message_title);
		headerView = (HorizontalListView) View.inflate(this,
				R.layout.layout_choice_contacts_header, null);
		selectedAdapter = new SelectedContactAdapter();
		// checkedPositions is still empty here, so setCheckedUsers never reads users, which is
		// still null at this point.
		selectedAdapter.setCheckedUsers(checkedPositions);
		headerView.setAdapter(selectedAdapter);
		listView = (ListView) findViewById(R.id.list);

		listView.addHeaderView(headerView);

		// Preselected names that appear in this contact list are left for loadData to match by
		// position; only names absent from it get a header entry below.
		contactList = new IsFriendOrNot().getContactList(this);

		for (String us : preselectedUsernames) {
			boolean eds = true;
			User usr = new User();
			String S = UserInfoCache.getInstance().getDisplayName(us);
			String h = UserInfoCache.getInstance().getUserHead(us);
			// The header entry stores the display name as its username, so it is only shown and is
			// never matched against users.
			usr.setUsername(S);
			usr.setHeaderUrl(h);
			for (User u : contactList) {
				if (u.getUsername().equals(us)) {
					eds = false;
					break;
				}
			}
			if (eds)
				selectedAdapter.addUser(usr);
		}
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		// Both lists must exist before loadData, which subclasses use to fill them.
		users = new ArrayList<User>();
		selectedUsers = new ArrayList<User>();

		loadData();

		// The patient subclass gets the patient list adapter and mode 1; every other screen gets
		// the contact adapter with adapterMode.
		if (this instanceof MultiChoicePatientActivity) {
			contactMode = 1;
			adapter = new com.dordevel.yizhe.fragment.ContactListAdapter(this,
					users, sidebar, checkedPositions);
		} else {

			contactMode = 0;
			adapter = new com.dordevel.yizhe.fragment.ContactAdapter(this, users,
					sidebar, checkedPositions, adapterMode);
		}

		listView.setAdapter(adapter);
		sidebar.setListView(listView);
		listView.setOnItemClickListener(new ContactItemClickListener(this));

		listView.setOnTouchListener(new HideKeyboardTouchListener(this));
	}

	protected void loadData() {
	}

	public class SelectedContactAdapter extends BaseAdapter {
		ArrayList<User> items;

		public SelectedContactAdapter() {
			items = new ArrayList<User>();
		}

		public void clear() {
			items.clear();
		}

		public void addUser(User user) {
			if (user != null) {
				items.add(user);
				this.notifyDataSetChanged();
			}
		}

		public void setCheckedUsers(HashSet<Integer> mChoicedContacts) {
			items.clear();
			for (Iterator iterator = mChoicedContacts.iterator(); iterator
					.hasNext();) {
				Integer integer = (Integer) iterator.next();
				// Each index must be valid in users; entries follow the HashSet's iteration order,
				// not list order.
				User user = users.get(integer);
				items.add(user);
			}
			this.notifyDataSetChanged();
		}

		public void removeUser(User user) {
			if (user != null) {
				items.remove(user);
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			if (arg1 == null) {
				arg1 = View.inflate(arg2.getContext(),
						R.layout.layout_choice_contacts_header_item, null);

			}
			ImageView avatar = (ImageView) arg1.findViewById(R.id.avatar);
			// Reset first, because a recycled view may still show the previous row's avatar.
			avatar.setImageResource(R.drawable.default_avatar);
			User user = items.get(arg0);
			// Rows flagged selected, which the doctor screen uses for group entries, always show
			// the fixed group icon instead of a downloaded head.
			if (user.selected) {
				avatar.setImageResource(R.drawable.group_icon);
			} else if (!TextUtils.isEmpty(user.headerUrl)) {
				imageLoader2.displayImage(user.headerUrl, avatar,
						AppConfig.avatarOptions);
			}

			return arg1;
		}

	}

	/**
	 * Filled once in onCreate and used only to decide which preselected names need a header entry
	 * there.
	 */
	private ArrayList<User> contactList;
}
