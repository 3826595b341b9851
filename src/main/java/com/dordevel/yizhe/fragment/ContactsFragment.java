/*
 * Shows chat contact usernames in a plain list. The layout is inflated first and the adapter
 * attached once the activity exists. Each resume rebuilds the name list from the application's
 * contact map and refreshes the rows. Display names come from UserInfoCache, keyed by username.
 */
package com.dordevel.yizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.util.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录: the doctor's chat contacts by name, a page of the home pager.
 */
public class ContactsFragment extends BaseFragment {
	/**
	 * Shared by onResume and the adapter. It is filled in the contact map's iteration order, so
	 * row order follows the map.
	 */
	private final List<String> contacts = new ArrayList<String>();
	private ContactsAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.contacts_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ContactsAdapter();
		((ListView) getView().findViewById(R.id.list)).setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The two fixed rows of the contact map (new friends, groups) are no contacts.
		contacts.clear();
		// Rebuilt on every resume, so contacts changed while away show on return.
		for (String username : DemoApplication.getInstance().getContactList().keySet()) {
			if (!username.startsWith("item_"))
				contacts.add(username);
		}
		// onActivityCreated runs before onResume, so adapter is already set here.
		adapter.notifyDataSetChanged();
	}

	class ContactsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
			// A recycled row keeps its TextView; displayName fills it for this row's username.
			UserInfoCache.getInstance().displayName(contacts.get(position), convertView.findViewById(android.R.id.text1));
			return convertView;
		}
	}
}
