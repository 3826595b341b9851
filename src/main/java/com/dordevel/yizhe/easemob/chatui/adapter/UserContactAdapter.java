/*
 * Shows User rows with letter-style section headers, add-friend buttons and profile details, and
 * serves as a SectionIndexer. getSections walks the list once and builds the two tables that
 * getPositionForSection and getSectionForPosition read, so it must run before either of them. Rows
 * whose username is item_new_friends or item_groups get fixed icons. Other rows fill title,
 * hospital and department from UserInfoCache.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.easemob.chatui.widget.Sidebar;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人adapter
 * 
 */
public class UserContactAdapter extends ArrayAdapter implements SectionIndexer {
	private int itemLayoutId;
	/**
	 * Maps a section index to the list position where that section starts; filled by getSections.
	 */
	private SparseIntArray sectionPositions;
	/**
	 * Maps a list position to its section index; filled by getSections.
	 */
	private SparseIntArray sectionIndexes;

	private Sidebar sidebar;
	private LayoutInflater inflater;
	Context context;
	public UserContactAdapter(Context context, int resource, List<User> objects, Sidebar sidebar) {
		super(context, resource, objects);
		this.context = context;
		itemLayoutId = resource;
		this.sidebar = sidebar;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 获取user
	 */
	public User getUser(int position) {
		return (User) super.getItem(position);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object getItem(int i) {
		return getUser(i);
	}

	@Override
	public int getPositionForSection(int section) {
		// A section missing from the table yields 0, SparseIntArray's default, which is the top of
		// the list.
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionIndexes.get(position);
	}

	@Override
	public Object[] getSections() {
		// Both tables are rebuilt on each call, so they reflect the items present at that moment.
		sectionPositions = new SparseIntArray();
		sectionIndexes = new SparseIntArray();
		int count = getCount();
		List<String> list = new ArrayList<String>();

		if (count > 0) {
			// Item 0's header opens section 0. Both tables map 0 to 0 in any case, so even an
			// empty list answers section 0 with position 0.
			list.add(getUser(0).getHeader());
		}
		sectionPositions.put(0, 0);
		sectionIndexes.put(0, 0);

		String letter = null;
		// A new section starts whenever a header differs from the previous section's. Headers A,
		// A, B, C give sections [A, B, C], positions {0:0, 1:2, 2:3} and indexes {0:0, 1:0, 2:1,
		// 3:2}. Headers A, B, A give three sections, so the list must be sorted by header for each
		// letter to appear once.
		for (int i = 1; i < count; i++) {
			letter = getUser(i).getHeader();

			int section = list.size() - 1;
			if (section >= 0 && !TextUtils.equals(list.get(section), letter)) {
				list.add(letter);
				section++;
				sectionPositions.put(section, i);
			}
			sectionIndexes.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("null")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

			// Child views are looked up on every bind rather than cached in a holder. hostitle,
			// shorthospital and addFriends_tv are null-checked because the layout passed as
			// resource may lack them.
			if (convertView == null) {
				view = inflater.inflate(itemLayoutId, null);
			} else {
				view = convertView;
			}
			
			ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
			TextView unreadMsgView = (TextView) view.findViewById(R.id.unread_msg_number);
			TextView nameTextview = (TextView) view.findViewById(R.id.name);
			
			TextView tvHeader = (TextView) view.findViewById(R.id.header);
			TextView hostitle = (TextView) view.findViewById(R.id.hostitle);
			TextView shorthospital = (TextView) view.findViewById(R.id.shorthospital);
			TextView addFriends_tv = (TextView) view.findViewById(R.id.addFriends_tv);
			
			// These start hidden, so a recycled row shows them only when this user's cached
			// profile fills them below.
			if(hostitle != null) {
				hostitle.setVisibility(View.GONE);
			}
			if(shorthospital != null) {
				shorthospital.setVisibility(View.GONE);
			}

			User user = getUser(position);
			
			if(user == null) {
				Log.d("ContactAdapter", position+"");
			}
			String username = user.getUsername();
			String header = user.getHeader();
			
			// Friend status codes: 0 shows a disabled added label, 1 an enabled add button, 3 a
			// disabled sent label. Any other value leaves the view as last bound, while the click
			// listener is attached for every status.
			int isFriends = user.getFriendStatus();
			if(addFriends_tv != null) {
				if(isFriends == 0 ) {
					addFriends_tv.setText("已添加");
					addFriends_tv.setTextColor(Color.BLACK);
					addFriends_tv.setBackgroundDrawable(null);
					addFriends_tv.setEnabled(false);
				} else if(isFriends == 1){
					addFriends_tv.setText("添加");
					addFriends_tv.setTextColor(Color.WHITE);
					addFriends_tv.setEnabled(true);
					addFriends_tv.setBackgroundResource(R.drawable.selector_button_bg);
				}
				else if(isFriends == 3){
					addFriends_tv.setText("已发送");
					addFriends_tv.setTextColor(Color.BLACK);
					addFriends_tv.setBackgroundDrawable(null);
					addFriends_tv.setEnabled(false);
				}
				addFriends_tv.setOnClickListener(new UserAddFriendClickListener(this,user, addFriends_tv));
			}

			// A header is shown only where it differs from the previous row's, so it appears once
			// at the start of each group. Row 0 never shows one.
			if (position > 0 && !TextUtils.isEmpty(header) && !header.equals(getUser(position - 1).getHeader())) {
				if ("".equals(header)) {
					tvHeader.setVisibility(View.GONE);
				} else {
					tvHeader.setVisibility(View.VISIBLE);
					tvHeader.setText(header);
				}
			} else {
				tvHeader.setVisibility(View.GONE);
			}

			// 显示申请与通知item
			if (username != null && username.equals("item_new_friends")) {
				nameTextview.setText("新的好友");
				avatar.setImageResource(R.drawable.new_friends_icon);
				if (user.getUnreadMsgCount() > 0) {
					unreadMsgView.setVisibility(View.VISIBLE);
					unreadMsgView.setText(user.getUnreadMsgCount() + "");
				} else {
					unreadMsgView.setVisibility(View.INVISIBLE);
				}
			} else if (username != null && username.equals("item_groups")) {
				nameTextview.setText(user.getNick());
				avatar.setImageResource(R.drawable.groups_icon);
			} else {
				// Selected users show their nick with the group icon instead of profile details.
				if(user.selected){
					nameTextview.setText(user.getNick());
					avatar.setImageResource(R.drawable.groups_icon);
				} else {
					SimpleUserInfo userModel = UserInfoCache.getInstance().getUserInfo(username);
					if (userModel != null) {
						// The literal text "null" counts as missing here, as it does for hospital
						// and department. Hospital and department are joined with two spaces, so X
						// and Y show as "X  Y", and a hospital alone keeps its trailing spaces.
						if (!TextUtils.isEmpty(userModel.hostitle) && !"null".equals(userModel.hostitle) && hostitle != null) {
							hostitle.setVisibility(View.VISIBLE);
							hostitle.setText(userModel.hostitle);
						}
						
						String shortdescrip = "";
						if (!TextUtils.isEmpty(userModel.shorthospital) && !"null".equals(userModel.shorthospital)) {
							shortdescrip = userModel.shorthospital+"  ";
						}
						if (!TextUtils.isEmpty(userModel.department) && !"null".equals(userModel.department)) {
							shortdescrip += userModel.department;
						}
						if (!TextUtils.isEmpty(shortdescrip) && shorthospital != null) {
							shorthospital.setVisibility(View.VISIBLE);
							shorthospital.setText(shortdescrip);
						}
					}
					
					if(unreadMsgView != null) {
						unreadMsgView.setVisibility(View.INVISIBLE);
					}
					// Setting the default first replaces a recycled row's previous avatar before
					// displayHead is asked for this user's.
					avatar.setImageResource(R.drawable.default_avatar);
					UserInfoCache.getInstance().displayName(username, nameTextview);
					UserInfoCache.getInstance().displayHead(username, avatar);
				}
			}

			return view;
	}
}
