/*
 * Binds chat conversations to list rows and filters them by a search prefix. getView works out
 * each row's title and avatar from the group list, the user info cache or the section pictures set
 * through setDoctorSections. It then fills in the unread badge, the last-message digest or notice
 * text, the time and the failed-send marker. getFilter snapshots the list shown into
 * copyConversationList, ConversationFilter searches that snapshot, and publishResults rewrites the
 * backing list in place, records searchResults and reports the count to the search listener. An
 * empty query puts the snapshot back.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.activity.ChatAllHistoryFragment;
import com.dordevel.yizhe.easemob.chatui.utils.SmileUtils;
import com.dordevel.yizhe.util.Logger;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.DoctorSectionListModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 会话列表适配器
 * 
 */
public class ConversationAdapter extends ArrayAdapter<EMConversation> {
	/**
	 * The same list object given to the ArrayAdapter, so clearing and refilling it in
	 * publishResults changes what getItem and getCount return.
	 */
	private List<EMConversation> conversationList;
	/**
	 * Snapshot of the list shown, taken when a search starts on it; searches run over it and an
	 * empty query restores it.
	 */
	private List<EMConversation> copyConversationList;
	/** The rows the last search put in the list shown; null when it shows them all. */
	private List<EMConversation> searchResults;
	private ConversationFilter conversationFilter;
    /**
     * Entries are matched to rows only by position: row i uses entry i's picture when that entry
     * exists.
     */
    private ArrayList<DoctorSectionListModel.DoctorSectionModel> doctorSections=new ArrayList<DoctorSectionListModel.DoctorSectionModel>();
	/**
	 * noticeText replaces the digest for the conversation whose user name equals noticeUsername,
	 * and only while that conversation has no messages.
	 */
	private String noticeUsername,noticeText;
	/**
	 * Receives the result count and query after each search is published; it may stay null.
	 */
	private ChatAllHistoryFragment.TextChangeCallback searchListener;
	private LayoutInflater inflater;
	public ConversationAdapter(Context context, int resource,
			List<EMConversation> objects) {
		super(context, resource, objects);
		conversationList = objects;
		copyConversationList = new ArrayList<>();
		// The snapshot is a separate copy because publishResults clears conversationList; if both
		// named one list, restoring would copy an emptied list into itself.
		copyConversationList.addAll(objects);		
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Builds the one-line preview of a message. Media and file types give a localized label, a
	 * received location gives the sender-formatted string, and text gives its body, prefixed with
	 * the voice-call label when is_voice_call is true. Unknown types give an empty string.
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getResString(context, R.string.location_recv);
				// location_recv is used as a format string and the sender fills its placeholder;
				// returning here skips the common exit.
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = getResString(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = getResString(context, R.string.picture);
			break;
		case VOICE:// 语音消息
			digest = getResString(context, R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getResString(context, R.string.video);
			break;
		case TXT: // 文本消息
			if (!message.getBooleanAttribute(
					"is_voice_call", false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getResString(context, R.string.voice_call) + txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = getResString(context, R.string.file);
			break;
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}

	String getResString(Context context, int resId) {
		return context.getResources().getString(resId);
	}
	
	public void setSearchListener(ChatAllHistoryFragment.TextChangeCallback listener){
		searchListener = listener;
	}
	
	public void setNotice(String username, String text){
		this.noticeUsername = username;
		this.noticeText = text;
	}
	
	/**
	 * After clearing the previously held list, the field refers to the caller's list itself, not a
	 * copy, so later changes to that list reach the rows.
	 */
	public void setDoctorSections(ArrayList<DoctorSectionListModel.DoctorSectionModel> doctorSections) {
        this.doctorSections.clear();
		this.doctorSections = doctorSections;
	}


    /**
     * Created lazily once. Unless the list shown holds the last search's rows, it is the whole
     * list (reloads refill it), so it is snapshotted for the search to run on and restore.
     */
    @Override
	public Filter getFilter() {	
		if(conversationFilter == null)
			conversationFilter = new ConversationFilter(copyConversationList);		
		// List equals compares contents, and an ArrayList never equals null. So the old snapshot
		// is kept only while the list shown matches the last search; after a reload a new one is
		// taken. Example: rows A,B,C are shown and searchResults is null, so the snapshot becomes
		// A,B,C. A search then leaves [A] shown with searchResults [A], and the snapshot stays
		// A,B,C.
		if (!conversationList.equals(searchResults))
			conversationFilter.mOriginalValues = copyConversationList = new ArrayList<EMConversation>(conversationList);
		return conversationFilter;		
	}

	/**
	 * Row views are recycled through the ViewHolder tag, so each branch below has to set every
	 * view's text and visibility or the previous row's state would remain.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.unreadBadgeView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.extraBadgeView = (TextView) convertView.findViewById(R.id.unread_msg_number0);
			holder.messageView = (TextView) convertView.findViewById(R.id.message);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.sendStateView = convertView.findViewById(R.id.msg_state);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		EMConversation conversation = getItem(position);
		String username = conversation.getUserName();
		List<EMGroup> grouplist = EMGroupManager.getInstance().getAllGroups();


        EMContact mContact=null;
        boolean isGroup=false;
		// Linear scan over all groups: a user name equal to a group id marks a group chat, and
		// that group supplies the name.
		for (EMGroup group : grouplist) {
			if (group.getGroupId().equals(username)) {
				isGroup=true;
                mContact = group;
				break;
			}
		}
		Logger.debug("doctor_", "boolean:"+isGroup+"  username:"+username+"   position:"+position);
		if (isGroup) {
			holder.avatarView.setImageResource(R.drawable.group_icon);
			// Falls back to the raw id when the group has no nick.
			holder.nameView.setText(mContact.getNick() != null ? mContact.getNick() : username);
		} else{
			holder.avatarView.setImageResource(R.drawable.default_avatar);
			// Clears a recycled row's name before the fixed titles or the cache fill it.
			if(!TextUtils.isEmpty(username))
				holder.nameView.setText("");
			// These two ids get fixed titles, and displayName still runs for them afterwards.
			if (username.equals("item_groups"))
				holder.nameView.setText("群聊");
			else if (username.equals("item_new_friends"))
				holder.nameView.setText("申请与通知");

            UserInfoCache.getInstance().displayName(username,holder.nameView);
            // The 会诊列表 conversation skips the cached head and keeps the default avatar unless a
            // section picture applies.
            if(!username.equals("会诊列表"))
            UserInfoCache.getInstance().displayHead(username,holder.avatarView);
            // Section pictures are chosen by row position, not by user name, and replace the
            // cached head. Example: with three sections, rows 0 to 2 take section pictures and row
            // 3 keeps the cached head.
            if (doctorSections.size()>position)
                ImageLoader.getInstance().displayImage(doctorSections.get(position).pic, holder.avatarView,
                        AppConfig.displayOptions);


		}
            
		if (conversation.getUnreadMsgCount() > 0) {
			holder.unreadBadgeView.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadBadgeView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the badge's space in the row layout, unlike GONE.
			holder.unreadBadgeView.setVisibility(View.INVISIBLE);
		}

		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
            // A missing attribute reads as 0, meaning a plain message. 16 and 220 are handled in
            // the else branch, and any other positive value shows a fixed share label and hides
            // the extra badge. Example: 23 shows the same label as 14, and 99 falls to the default
            // label.
            int shareType=lastMessage.getIntAttribute("attribute_shareType",0);
            if (shareType>0&&shareType!=16&&shareType!=220){
                holder.extraBadgeView.setVisibility(View.INVISIBLE);
                switch (shareType){
                    case 14:
                        holder.messageView.setText("分享了一个病例");
                        break;
                    case 23:
                        holder.messageView.setText("分享了一个病例");
                        break;
                    case 15:
                        holder.messageView.setText("分享了一张名片");
                        break;
                    case 21:
                        holder.messageView.setText("分享了一条资料库信息");
                        break;
                    case 18:
                        holder.messageView.setText("分享了一条查房消息");
                        break;
                    case 19:
                        holder.messageView.setText("分享了一条病情速记");
                        break;
                    case 20:
                        holder.messageView.setText("分享了一条会诊消息");
                        break;
                    case 22:
                        holder.messageView.setText("收到一条订单消息");
                        break;
                    default:
                        holder.messageView.setText("分享了一条消息");
                        break;
                }
            }else {
                if (shareType==220){
                    holder.extraBadgeView.setVisibility(View.INVISIBLE);
                    // For 220 the sender field is parsed as the unread count and replaces the
                    // badge set above. A non-numeric sender throws NumberFormatException out of
                    // getView, since this branch has no try.
                    int count=Integer.parseInt(conversation.getLastMessage().getFrom());
                    if(count>0){
                        holder.unreadBadgeView.setText(String.valueOf(count));
                        holder.unreadBadgeView.setVisibility(View.VISIBLE);
                    }else{
                        holder.unreadBadgeView.setVisibility(View.INVISIBLE);
                    }
                    holder.avatarView.setImageResource(R.drawable.group_icon);
                    holder.messageView.setText(SmileUtils.getSmiledText(getContext(), getMessageDigest(conversation.getLastMessage(), getContext())), TextView.BufferType.SPANNABLE);
                }
                else {
                    // Type 16 also parses the sender as a count, and the extra badge shows only
                    // when that count is above zero. Example: sender "3" with type 16 shows it;
                    // type 0 gives count 0 and hides it.
                    int count=shareType==16?Integer.parseInt(conversation.getLastMessage().getFrom()):0;
                    if (shareType==16&&count>0)
                        holder.extraBadgeView.setVisibility(View.VISIBLE);
                    else
                        holder.extraBadgeView.setVisibility(View.INVISIBLE);
                    // Catching here keeps an exception from the digest or smiley parsing from
                    // leaving getView.
                    try {
                        holder.messageView.setText(SmileUtils.getSmiledText(getContext(), getMessageDigest(conversation.getLastMessage(), getContext())),
                                TextView.BufferType.SPANNABLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
			// Time and the failed-send marker come from the last message, whichever branch set the
			// text above.
			holder.timeView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            if(lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL){
                holder.sendStateView.setVisibility(View.VISIBLE);
            }else {
                holder.sendStateView.setVisibility(View.GONE);
            }
		} else {
			// A conversation with no messages resets every message-related view of the recycled
			// row; the notice text then shows only for the noticed user name.
			holder.extraBadgeView.setVisibility(View.INVISIBLE);
			holder.messageView.setText("");
			holder.timeView.setText("");
			holder.sendStateView.setVisibility(View.GONE);
			if (username.equals(noticeUsername))
				holder.messageView.setText(noticeText);
		}
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row so reuse skips findViewById.
	 */
	private static class ViewHolder {
		/** 和谁聊天 */
		TextView nameView;
		/** 消息未读数 */
		TextView unreadBadgeView;
		/** 最后一条消息的内容 */
		TextView messageView;
		/** 最后一条消息的时间 */
		TextView timeView;
		/** 用户头像 */
		ImageView avatarView;
		/** 消息发送状态 */
		View sendStateView;
		/** 整个list中每一行总布局 */
		RelativeLayout itemLayout;
		/**
		 * Second badge, shown only when the last message has type 16 and a positive count.
		 */
		TextView extraBadgeView;
	}

	/**
	 * 内部搜索类
	 * 
	 */
	private class ConversationFilter extends Filter {
		/**
		 * The list the prefix search scans; getFilter points it at a fresh snapshot except while
		 * the last search's rows are shown.
		 */
		List<EMConversation> mOriginalValues = null;
		
		public ConversationFilter(List<EMConversation> mList) {
			mOriginalValues = mList;			
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mOriginalValues == null) {
				mOriginalValues = new ArrayList<EMConversation>();
			}
			// A null or empty query returns the snapshot itself, and publishResults copies it into
			// the list shown.
			if (prefix == null || prefix.length() == 0) {
				results.values = copyConversationList;
				results.count = copyConversationList.size();
			} else {
				String prefixString = prefix.toString();

				final int count = mOriginalValues.size();
				final ArrayList<EMConversation> newValues = new ArrayList<EMConversation>();

				for (int i = 0; i < count; i++) {
					final EMConversation value = mOriginalValues.get(i);
					String username = value.getUserName();
					Logger.info("wyj", "username:"+username);
					// Group conversations are matched by group name instead of their id.
					EMGroup group = EMGroupManager.getInstance().getGroup(username);
					if(group != null)
						username = group.getGroupName();

					// First match against the whole, non-splitted value
					if (username.startsWith(prefixString)
							|| UserInfoCache.getInstance().getDisplayName(username).startsWith(prefixString)) {
						newValues.add(value);
					} else{
						final String[] words = username.split(" ");
						final int wordCount = words.length;
						// Start at index 0, in case valueText starts with space(s)
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			
			// The backing list is emptied and refilled in place, so the adapter shows the results
			// without a new list being handed over.
			conversationList.clear();	
            conversationList.addAll((List<EMConversation>) results.values);			
			// Recording the rows shown lets getFilter tell a search on these results apart from a
			// reload; an empty query resets it to null.
			searchResults = TextUtils.isEmpty(constraint) ? null : new ArrayList<EMConversation>(conversationList);
			
			// A search with zero results invalidates the data set instead of only notifying a
			// change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
			if(searchListener != null)
				searchListener.onTextChanged(results.count, constraint);
		}
	}
}
