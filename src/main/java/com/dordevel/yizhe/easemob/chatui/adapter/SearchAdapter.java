/*
 * Shows a list of contacts beneath one search row at position 0, so each contact's list position
 * is one more than its index in the shown list. The full user list is kept as given, and a
 * separate shown list holds the current matches. Typing in the search row runs filter, which
 * rebuilds the shown list from the full list and refreshes the view. The search row is inflated
 * once and reused, so its text and listeners survive scrolling.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.util.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts to pick from, under a search row (row 0): typing keeps the contacts whose name starts
 * with the text; its clear button empties it. Users with "selected" set stand for groups.
 */
public class SearchAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<User> users;
	/**
	 * Starts as a copy of every user. Only filter clears and refills it; the users list itself is
	 * never changed here.
	 */
	private final List<User> shown = new ArrayList<User>();
	/**
	 * Inflated on the first getView for position 0 and returned for every later call, ignoring
	 * convertView. That way the EditText keeps its typed text and its single watcher.
	 */
	private View searchRow;

	public SearchAdapter(Context context, List<User> users) {
		this.users = users;
		inflater = LayoutInflater.from(context);
		shown.addAll(users);
	}

	/** The contact of a row; null for the search row. */
	public User getUser(int position) {
		// Position 3 reads shown.get(2), because the search row takes position 0.
		return position == 0 ? null : shown.get(position - 1);
	}

	@Override
	public int getCount() {
		// The extra one is the search row, so with no matches the count is 1.
		return shown.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Separate types keep a contact row from being recycled into position 0. They also ensure
		// that a contact position always gets a convertView with the contact layout.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (searchRow == null) {
				searchRow = inflater.inflate(R.layout.row_search, parent, false);
				EditText query = (EditText) searchRow.findViewById(R.id.query);
				query.addTextChangedListener(new QueryWatcher());
				searchRow.findViewById(R.id.search_clear).setOnClickListener(new ClearTextListener(this, query));
			}
			return searchRow;
		}
		if (convertView == null)
			convertView = inflater.inflate(R.layout.row_pick_contact, parent, false);
		User user = getUser(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		// A user flagged selected shows its own nick and the group icon. All other users get their
		// name and avatar from UserInfoCache by username.
		if (user.selected) {
			name.setText(user.getNick());
			avatar.setImageResource(R.drawable.group_icon);
		} else {
			UserInfoCache.getInstance().displayNameAndHead(user.getUsername(), name, avatar);
		}
		return convertView;
	}

	/** Shows again the contacts whose name (or id) starts with the text. */
	void filter(String prefix) {
		shown.clear();
		for (User user : users) {
			String name = user.selected ? user.getNick() : UserInfoCache.getInstance().getDisplayName(user.getUsername());
			// An empty prefix keeps everyone. Otherwise the match is a case-sensitive startsWith
			// on the username or on the display name. A null name leaves only the username to
			// match, so prefix "ab" keeps username "ab12" even with no cached name.
			if (prefix.length() == 0 || user.getUsername().startsWith(prefix) || name != null && name.startsWith(prefix))
				shown.add(user);
		}
		notifyDataSetChanged();
	}

	class QueryWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			filter(s.toString());
			// INVISIBLE rather than GONE keeps the clear button's space, so the field does not
			// shift as text appears or disappears.
			searchRow.findViewById(R.id.search_clear).setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
