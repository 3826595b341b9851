/*
 * Builds one row per contact or group from the chat SDK's conversations and UserInfoCache. getView
 * looks up the conversation by group id or user name and fills in the unread badge, a digest of
 * the last message, its time and a failed-send marker. The filter searches allContacts, a copy
 * taken at construction, and writes matches back into contacts, the list the base adapter shows.
 * Later filters can therefore restore entries that a narrower one removed.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.utils.CommonUtils;
import com.dordevel.yizhe.easemob.chatui.utils.SmileUtils;
import com.dordevel.yizhe.util.UserInfoCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The contacts and groups that have messages: name, avatar, unread count, and the last message
 * with its time and send state. Its filter keeps the names that start with the typed prefix.
 */
public class ChatHistoryAdapter extends ArrayAdapter<EMContact> {
	private final LayoutInflater inflater;
	/**
	 * Same list the ArrayAdapter was given; publishResults rewrites it in place.
	 */
	private final List<EMContact> contacts;
	/**
	 * Snapshot taken at construction; later changes to the caller's list are not seen by the
	 * filter.
	 */
	private final List<EMContact> allContacts;
	/**
	 * Created on the first getFilter call and reused after that.
	 */
	private Filter filter;

	public ChatHistoryAdapter(Context context, int resource, List<EMContact> objects) {
		super(context, resource, objects);
		contacts = objects;
		allContacts = new ArrayList<EMContact>(objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, but every view is looked up again on each call since no holder is kept.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
		TextView message = (TextView) convertView.findViewById(R.id.message);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		View state = convertView.findViewById(R.id.msg_state);

		EMContact contact = getItem(position);
		String id;
		// Groups show the group icon and name and are keyed by group id; users are keyed by user
		// name, with name and avatar from UserInfoCache.
		if (contact instanceof EMGroup) {
			id = ((EMGroup) contact).getGroupId();
			avatar.setImageResource(R.drawable.group_icon);
			name.setText(((EMGroup) contact).getGroupName());
		} else {
			id = contact.getUsername();
			UserInfoCache.getInstance().displayNameAndHead(id, name, avatar);
		}
		EMConversation conversation = EMChatManager.getInstance().getConversation(id);
		// Zero unread hides the badge with INVISIBLE, so it keeps its space in the row.
		if (conversation.getUnreadMsgCount() > 0) {
			unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
			unread.setVisibility(View.VISIBLE);
		} else {
			unread.setVisibility(View.INVISIBLE);
		}
		EMMessage last = conversation.getLastMessage();
		if (last != null) {
			// The digest goes through SmileUtils so that emoji codes show as images.
			message.setText(SmileUtils.getSmiledText(getContext(), CommonUtils.getMessageDigest(last, getContext())), TextView.BufferType.SPANNABLE);
			time.setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
			// The state marker shows only for a message this user sent that failed.
			state.setVisibility(last.direct == EMMessage.Direct.SEND && last.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new PrefixFilter();
		return filter;
	}

	private class PrefixFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			List<EMContact> found = new ArrayList<EMContact>();
			for (EMContact contact : allContacts) {
				String name = contact instanceof EMGroup ? ((EMGroup) contact).getGroupName()
						: UserInfoCache.getInstance().getDisplayName(contact.getUsername());
				// A null or empty prefix keeps every contact. Otherwise matching is case-sensitive
				// on the user name or the display name; e.g. prefix "Li" keeps display name "Lily"
				// but not "lily".
				if (prefix == null || prefix.length() == 0 || contact.getUsername().startsWith(prefix.toString())
						|| name != null && name.startsWith(prefix.toString()))
					found.add(contact);
			}
			FilterResults results = new FilterResults();
			results.values = found;
			results.count = found.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			contacts.clear();
			contacts.addAll((List<EMContact>) results.values);
			// The list is redrawn with only the matches, since contacts now holds just those.
			notifyDataSetChanged();
		}
	}
}
