/*
 * Binds each chat group to a consultation row. When the consultation map holds details for the
 * group ID, the row shows the patient name, age, avatar, a second-line name and an open or closed
 * status; otherwise UserInfoCache fills the same views. Every row then shows the group's unread
 * count from the local chat conversation. The map arrives through setConsultationMap, which also
 * redraws the list, and getView reads it for every row, so it must be set before rows are drawn.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.IDModel;

import java.util.HashMap;
import java.util.List;

/**
 * 群聊记录列表的适配器
 */
public class ConsultationGroupAdapter extends ArrayAdapter<EMGroup> {

	private LayoutInflater inflater;
	private MyConsultationActivity activity;
	private HashMap<String, IDModel.DataID> consultationMap;

	public ConsultationGroupAdapter(Context context, int res,
			List<EMGroup> groups) {
		super(context, res, groups);
		// The cast makes this adapter usable only with a MyConsultationActivity context.
		activity = (MyConsultationActivity) context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the lookup keyed by group ID and redraws the visible rows with it.
	 */
	public void setConsultationMap(HashMap<String, IDModel.DataID> consultationMap) {
		this.consultationMap = consultationMap;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return super.getCount();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list passes one in, otherwise inflates a new one.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_consultation, parent, false);
		}

		// A row keeps its ViewHolder as its tag, so findViewById runs only once per inflated row.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.age = (TextView) convertView.findViewById(R.id.age_tv);
			holder.unreadCount = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.age = (TextView) convertView.findViewById(R.id.age_tv);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.msgState = convertView.findViewById(R.id.msg_state);
			holder.listItem = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
			convertView.setTag(holder);
		}
		EMGroup group = getItem(position);
		if (consultationMap.containsKey(group.getGroupId())) {
			IDModel.DataID info = consultationMap.get(group.getGroupId());
			// Empty fields get blank text or the default avatar, so a recycled row does not keep
			// an earlier group's values.
			if (!TextUtils.isEmpty(info.name))
				holder.name.setText("患者:" + info.name);
				else
					holder.name.setText("");
				if (!TextUtils.isEmpty(info.age))
					holder.age.setText(info.age + "岁");
				else
					holder.age.setText("");
				if (!TextUtils.isEmpty(info.head))
					ImageLoader.getInstance().displayImage(info.head, holder.avatar,
							AppConfig.avatarOptions);
				else
					holder.avatar.setImageResource(R.drawable.default_avatar);
				if (!TextUtils.isEmpty(info.dname))
					holder.message.setText(info.dname);
				else
					holder.message.setText("");
				// Status 0 shows in progress in orange-red and 1 shows closed in light grey; other
				// values leave the time view untouched.
				switch (info.status) {
				case 0:
					holder.time.setText("进行中");
					holder.time.setTextColor(Color.rgb(255, 93, 59));
					break;
				case 1:
					holder.time.setText("已关闭");
					holder.time.setTextColor(Color.rgb(204, 204, 204));
					break;
				default:
					break;
				}
		} else {
			UserInfoCache.getInstance().displaySnapshot(group.getGroupId(),
					holder.name, holder.avatar, holder.age, holder.message,
					holder.time);
		}
		EMConversation conversation = EMChatManager.getInstance().getConversation(group.getGroupId());
		
		int unreadCount = conversation.getUnreadMsgCount();
		// A zero count uses INVISIBLE, so the badge keeps its layout space.
		if (unreadCount > 0) {
			holder.unreadCount.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadCount.setVisibility(View.VISIBLE);
		} else {
			holder.unreadCount.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView unreadCount;
		TextView message;
		TextView time;
		ImageView avatar;
		View msgState;
		RelativeLayout listItem;
		TextView age;
	}

}
