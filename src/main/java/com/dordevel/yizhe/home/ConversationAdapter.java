package com.dordevel.yizhe.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.utils.SmileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Chat-history rows for conversations. Every row is drawn as a group, with the group icon and the
 * group's nick or id.
 */
public class ConversationAdapter extends ArrayAdapter<EMConversation> {
	private LayoutInflater inflater;
	private List<EMConversation> conversations;

	public ConversationAdapter(Context context, int textViewResourceId,
			List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
		conversations = new ArrayList<EMConversation>();
		conversations.addAll(objects);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 获取最后一条消息的内容
	 */
	private String getMessageDigest(EMMessage message, Context context)
	{
		String digest = "";
		// Each message type maps to a string resource. Unknown types are logged and give an empty
		// digest.
		switch (message.getType()) {
		case LOCATION: // 位置消息
			// A received location is returned already formatted, with the sender id filling the
			// resource's placeholder. A sent location gets only the bare prefix.
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getString2(context, R.string.location_recv);
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = getString2(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			// The cast relies on the type being IMAGE. The digest is the picture prefix followed
			// by the file name.
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = getString2(context, R.string.picture) + imageBody.getFileName();
			break;
		case VOICE:// 语音消息
			digest = getString2(context, R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getString2(context, R.string.video);
			break;
		case TXT: // 文本消息
			// Text messages flagged "is_voice_call" get the voice-call prefix before their text. A
			// missing flag counts as false.
			if (!message.getBooleanAttribute("is_voice_call",
					false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getString2(context, R.string.voice_call) + txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = getString2(context, R.string.file);
			break;
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}

	// get the group's nick name, falling back to the given id
	private String getGroupDisplayName(String username) {
		List<EMGroup> eMGroups = EMGroupManager.getInstance()
				.getAllGroups();
		String name = username;
		// The first group whose id matches and whose nick is non-empty wins. If none match, the id
		// itself is shown.
		for (EMGroup group : eMGroups) {
			if (group.getGroupId().equals(username)
					&& !TextUtils.isEmpty(group.getNick())) {
				name = group.getNick();
				break;
			}
		}

		return name;
	}
	

	String getString2(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.row_chat_history, parent, false);
		}

		// The holder is attached as a tag the first time a row is built, so reused rows skip the
		// findViewById lookups.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.unreadView = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			holder.messageView = (TextView) convertView
					.findViewById(R.id.message);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.avatar);
			holder.stateView = convertView
					.findViewById(R.id.msg_state);
			holder.layoutView = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
			
			convertView.setTag(holder);
		}
		
		// Even positions (0, 2, ...) use mm_listitem and odd positions use the grey background.
		if (0 == (position % 2)) {
			holder.layoutView.setBackgroundResource(R.drawable.mm_listitem);
		} else {
			holder.layoutView.setBackgroundResource(R.drawable.mm_listitem_grey);
		}

		// 获取与此用户/群组的会话
		EMConversation conversation = getItem(position);
		// 获取用户username或者群组groupid
		final String username = conversation.getUserName();

		// 显示群聊头像
		holder.avatarView.setImageResource(R.drawable.group_icon);
		holder.nameView.setText(getGroupDisplayName(username));

		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space reserved.
			holder.unreadView.setVisibility(View.INVISIBLE);
		}
		// Message text, time and failure mark are set only when the conversation has at least one
		// message.
		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			holder.messageView.setText(SmileUtils.getSmiledText(getContext(),
					getMessageDigest(lastMessage, (getContext()))),
					TextView.BufferType.SPANNABLE);

			// The message time is read as milliseconds since the epoch.
			holder.timeView.setText(DateUtils.getTimestampString(new Date(lastMessage
					.getMsgTime())));
			// The failure mark shows only for messages sent from this side whose status is FAIL.
			if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
				holder.stateView.setVisibility(View.VISIBLE);
			} else {
				holder.stateView.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	private static class ViewHolder {
		TextView nameView; // 昵称
		TextView messageView; // 最后一条消息的内容

		TextView unreadView; // 未读消息个数显示控件
		TextView timeView; // 时间
		ImageView avatarView; // 头像

		View stateView; // 消息发送失败的标志
		RelativeLayout layoutView;
	}

}
