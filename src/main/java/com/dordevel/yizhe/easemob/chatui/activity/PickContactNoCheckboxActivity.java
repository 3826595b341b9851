package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.adapter.SearchAdapter;
import com.dordevel.yizhe.easemob.chatui.domain.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one contact from a searchable list (row 0 is the search box); a subclass says which
 * contacts are listed (loadContacts) and what a pick does (onContactSelected).
 */
public class PickContactNoCheckboxActivity extends BaseActivity {
	protected List<User> contactList = new ArrayList<User>();
	protected SearchAdapter contactAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_contact_no_checkbox);
		loadContacts();
		contactAdapter = new SearchAdapter(this, contactList);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onContactSelected(position);
			}
		});
	}

	/** Every contact but the new-friends and groups rows. */
	protected void loadContacts() {
		contactList.clear();
		for (User user : DemoApplication.getInstance().getContactList().values()) {
			if (!"item_new_friends".equals(user.getUsername()) && !"item_groups".equals(user.getUsername()))
				contactList.add(user);
		}
	}

	/** A row was picked (row 0 is the search box); the subclass acts on it. */
	protected void onContactSelected(int position) {
	}
}
