/*
 * Binds a list of SpecialUserInfo contacts to rows and supplies section indexes for fast
 * scrolling. Each row has a letter header, a friend-request button and profile details.
 * getSections rebuilds both section maps from each user's header, so it must run before
 * getPositionForSection or getSectionForPosition. getView fills a row from cached profile data in
 * UserInfoCache, or starts a load whose DoctorInfoCallback checks the name view's tag and skips
 * rows that were recycled in the meantime. Drawing the last row calls the optional
 * LoadMoreListener, so the caller can append users with addUsers.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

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
import com.dordevel.yizhe.easemob.chatui.widget.Sidebar;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;
import com.dordevel.yizhe.util.http.model.SpecialUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends ArrayAdapter implements SectionIndexer {
	private LayoutInflater inflater;
	private int itemLayout;
	/**
	 * Maps a section index to the first adapter position of that section; only getSections fills
	 * it.
	 */
	private SparseIntArray sectionToPosition;
	/**
	 * Maps each adapter position to its section index; getSections rebuilds it together with
	 * sectionToPosition.
	 */
	private SparseIntArray positionToSection;
	/**
	 * Optional; when it is set, getView calls it as the last row is drawn.
	 */
	private LoadMoreListener loadMoreListener;
	/**
	 * Package-visible so the friend-request classes can show toasts and reach the UI thread
	 * through it.
	 */
	Context context;

	public interface LoadMoreListener {
		void onLoadMore(Object item);
	}

	public ContactAdapter(Context context, int resource,
			List<SpecialUserInfo> objects, Sidebar sidebar) {
		super(context, resource, objects);

		this.context = context;

		itemLayout = resource;
		inflater = LayoutInflater.from(context);
	}

	public SpecialUserInfo getUser(int position) {
		return (SpecialUserInfo) super.getItem(position);
	}

	public void setLoadMoreListener(LoadMoreListener morelist) {
		loadMoreListener = morelist;
	}

	public void addUsers(List<SpecialUserInfo> users) {
		super.addAll(users);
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
	public int getPositionForSection(int i) {
		// Reads the map built by the latest getSections call; a section not in the map yields
		// SparseIntArray's default of 0.
		return sectionToPosition.get(i);
	}

	@Override
	public int getSectionForPosition(int i) {
		return positionToSection.get(i);
	}

	@Override
	public Object[] getSections() {
		// A section is a run of equal consecutive header values, so the list must already be
		// grouped by header. Example: headers A, A, B, B, C give sections [A, B, C],
		// sectionToPosition {0:0, 1:2, 2:4} and positionToSection {0:0, 1:0, 2:1, 3:1, 4:2}.
		sectionToPosition = new SparseIntArray();
		positionToSection = new SparseIntArray();
		int count = getCount();
		List<String> list = new ArrayList<String>();
		if (count > 0) {
			list.add(getUser(0).header);
		}
		// Position 0 and section 0 are mapped even for an empty list, so both lookups answer 0
		// there.
		sectionToPosition.put(0, 0);
		positionToSection.put(0, 0);
		for (int i = 1; i < count; i++) {
			String letter = getUser(i).header;
			// section is the index of the last header added and only advances when the header
			// changes; TextUtils.equals treats two null headers as equal, so they stay in one
			// section.
			int section = list.size() - 1;
			if (section >= 0) {
				if (!TextUtils.equals(list.get(section), letter)) {
					list.add(letter);
					section++;
					sectionToPosition.put(section, i);
				}
			}
			positionToSection.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Rows are reused, so each view a user may need is first hidden and then shown again only for
	 * the data this user has.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(itemLayout, null);
			holder = new ContactViewHolder();
			holder.unreadCountView = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.headerView = (TextView) convertView
					.findViewById(R.id.header);
			holder.hostTitleView = (TextView) convertView
					.findViewById(R.id.hostitle);
			holder.teachTitleView = (TextView) convertView
					.findViewById(R.id.teachtitle);
			holder.shortHospitalView = (TextView) convertView
					.findViewById(R.id.shorthospital);
			holder.phoneNameView = (TextView) convertView
					.findViewById(R.id.phoneName);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		// The holder caches the other lookups, but this button is looked up on every bind.
		TextView addFriends_tv = (TextView) convertView
				.findViewById(R.id.addFriends_tv);

		// Reset before binding so a recycled row does not keep the previous user's fields visible.
		if (holder.hostTitleView != null)
			holder.hostTitleView.setVisibility(View.GONE);
		if (holder.nameView != null)
			holder.nameView.setVisibility(View.GONE);
		if (holder.phoneNameView != null)
			holder.phoneNameView.setVisibility(View.GONE);
		if (holder.teachTitleView != null)
			holder.teachTitleView.setVisibility(View.GONE);
		if (holder.shortHospitalView != null)
			holder.shortHospitalView.setVisibility(View.GONE);
		SpecialUserInfo user = getUser(position);
		if (user == null) {
			Log.d("ContactAdapter", "" + position);
		}
		String userid = user.uid;
		String header = user.header;
		int hasFriends = user.isFriends;
		// isFriends 0 gives a disabled added label, 1 an enabled add button, and 3 the disabled
		// sent label that AddFriendClickListener also sets; any other value keeps the button's
		// earlier look. A new listener is attached on each bind so a click acts on this row's
		// user.
		if (addFriends_tv != null) {
			if (hasFriends == 0) {
				addFriends_tv.setText("已添加");
				addFriends_tv.setTextColor(Color.BLACK);
				addFriends_tv.setBackgroundDrawable(null);
				addFriends_tv.setEnabled(false);
			} else if (hasFriends == 1) {
				addFriends_tv.setText("添加");
				addFriends_tv.setTextColor(Color.WHITE);
				addFriends_tv.setEnabled(true);
				addFriends_tv
						.setBackgroundResource(R.drawable.selector_button_bg);
			} else if (hasFriends == 3) {
				addFriends_tv.setText("已发送");
				addFriends_tv.setTextColor(Color.BLACK);
				addFriends_tv.setBackgroundDrawable(null);
				addFriends_tv.setEnabled(false);
			}
			addFriends_tv.setOnClickListener(new AddFriendClickListener(this, user, addFriends_tv));
		}

		// The letter header shows only on the first row of a run, meaning a non-empty header that
		// differs from the previous row's. Example: headers A, A, B show it at positions 0 and 2.
		if (position > 0
				&& !TextUtils.isEmpty(header)
				&& !header.equals(getUser(position - 1).getHeader())) {
			if ("".equals(header)) {
				holder.headerView.setVisibility(View.GONE);
			} else {
				holder.headerView.setVisibility(View.VISIBLE);
				holder.headerView.setText(header);
			}
		} else {
			holder.headerView.setVisibility(View.GONE);
		}
		// Position 0 has no previous row, so its header shows whenever it is non-empty.
		if (position == 0) {
			if (!TextUtils.isEmpty(header)) {
				if ("".equals(header)) {
					holder.headerView.setVisibility(View.GONE);
				} else {
					holder.headerView.setVisibility(View.VISIBLE);
					holder.headerView.setText(header);
				}
			}

		}
		// Tags the name view with the user id so an async DoctorInfoCallback can tell whether the
		// row still belongs to that user.
		holder.nameView.setTag(R.id.name, userid);
		SimpleUserInfo userModel = UserInfoCache.getInstance().getUserInfo(
				userid);
		// A phone-book name takes priority: it shows that name, puts the user's name in the
		// hospital view and skips the cached profile.
		if (!TextUtils.isEmpty(user.phoneName)) {
			holder.phoneNameView.setVisibility(View.VISIBLE);
			holder.phoneNameView.setText(user.phoneName);
			holder.shortHospitalView.setVisibility(View.VISIBLE);
			holder.shortHospitalView.setText("医者：" + user.name);
		} else if (userModel != null) {
			holder.nameView.setVisibility(View.VISIBLE);
			// Empty, "无" and "null" values count as missing; the title view is then left visible
			// but blank.
			if (!TextUtils.isEmpty(userModel.hostitle)
					&& !userModel.hostitle.equals("无")
					&& !userModel.hostitle.equals("null")) {
				if (holder.hostTitleView != null) {
					holder.hostTitleView.setVisibility(View.VISIBLE);
					holder.hostTitleView.setText(userModel.hostitle);
				}
			} else {
				if (holder.hostTitleView != null) {
					holder.hostTitleView.setVisibility(View.VISIBLE);
					holder.hostTitleView.setText("");
				}
			}
			if (!TextUtils.isEmpty(userModel.teachtitle)
					&& !userModel.teachtitle.equals("无")
					&& !userModel.teachtitle.equals("null")) {
				if (holder.teachTitleView != null) {
					holder.teachTitleView.setVisibility(View.VISIBLE);
					holder.teachTitleView.setText(userModel.teachtitle);
				}
			} else {
				holder.teachTitleView.setVisibility(View.VISIBLE);
				holder.teachTitleView.setText("");
			}
			// Hospital and department are joined with two spaces. Example: hospital H and
			// department D give "H  D", and only D gives "D".
			String shortdescrip = "";

			if (!TextUtils.isEmpty(userModel.shorthospital)
					&& !userModel.shorthospital.equals("无")
					&& !userModel.shorthospital.equals("null")) {
				shortdescrip = userModel.shorthospital + "  ";
			}
			if (!TextUtils.isEmpty(userModel.department)
					&& !userModel.department.equals("无")
					&& !userModel.department.equals("null")) {
				shortdescrip += userModel.department;
			}
			if (!TextUtils.isEmpty(shortdescrip) && !shortdescrip.equals("无")
					&& !shortdescrip.equals("null")) {
				if (holder.shortHospitalView != null) {
					holder.shortHospitalView.setVisibility(View.VISIBLE);
					holder.shortHospitalView.setText(shortdescrip);
				}
			}

		} else {
			// No cached profile yet, so the cache is asked to load it and fill this row later
			// through the callback.
			DoctorInfoCallback l = new DoctorInfoCallback(holder.nameView,
					holder.hostTitleView, holder.teachTitleView,
					holder.shortHospitalView, holder.avatarView, userid);
			UserInfoCache.getInstance().loadUser(userid, l);
		}

		if (holder.unreadCountView != null) {
			holder.unreadCountView.setVisibility(View.INVISIBLE);
		}
		// The default avatar is set first so a recycled row does not show the previous user's
		// picture while the cache loads this one.
		holder.avatarView.setImageResource(R.drawable.default_avatar);
		UserInfoCache.getInstance().displayHead(userid, holder.avatarView);
		UserInfoCache.getInstance().displayName(userid, holder.nameView);

		// Passes the boxed count (last position plus one) as the item. Example: with 20 rows,
		// drawing position 19 sends 20.
		if (loadMoreListener != null) {
			if (position == this.getCount() - 1) {
				loadMoreListener.onLoadMore(position + 1);
			}
		}

		return convertView;
	}

	class ContactViewHolder {
		TextView unreadCountView;
		ImageView avatarView;
		TextView headerView;
		TextView nameView;
		TextView hostTitleView;
		TextView teachTitleView;
		TextView shortHospitalView;
		TextView phoneNameView;
	}

	/**
	 * Holds one row's views and the user id it was created for, and fills those views when the
	 * cache finishes loading.
	 */
	public class DoctorInfoCallback implements
			UserInfoCache.UserInfoListener {
		ImageView avatarView;
		private TextView nameView;
		String userId;
		TextView hostTitleView;
		TextView teachTitleView;
		TextView shortHospitalView;

		public DoctorInfoCallback(TextView nameView, TextView hostTitleView,
				TextView teachTitleView, TextView shortHospitalView,
				ImageView avatarView, String userId) {
			this.avatarView = avatarView;
			this.nameView = nameView;
			this.hostTitleView = hostTitleView;
			this.teachTitleView = teachTitleView;
			this.shortHospitalView = shortHospitalView;
			this.userId = userId;
		}

		@Override
		public void onLoaded(SimpleUserInfo userModel) {
			// Drops the result if the name view's tag now names another user, which happens when
			// the row was recycled for someone else.
			if (!TextUtils.equals(userId, (CharSequence) nameView.getTag(R.id.name))) {
				return;
			}
			nameView.setVisibility(View.VISIBLE);
			// Unlike getView, only empty values are skipped here, so the strings "无" or "null" are
			// shown as they are.
			if (!TextUtils.isEmpty(userModel.hostitle)) {
				if (hostTitleView != null) {
					hostTitleView.setVisibility(View.VISIBLE);
					hostTitleView.setText(userModel.hostitle);
				}
			}
			if (!TextUtils.isEmpty(userModel.teachtitle)) {
				if (teachTitleView != null) {
					teachTitleView.setVisibility(View.VISIBLE);
					teachTitleView.setText(userModel.teachtitle);
				}

			}
			String shortdescrip = "";

			if (!TextUtils.isEmpty(userModel.shorthospital)) {
				shortdescrip = userModel.shorthospital + "  ";
			}
			if (!TextUtils.isEmpty(userModel.department)) {
				shortdescrip += userModel.department;
			}
			if (!TextUtils.isEmpty(shortdescrip)) {
				if (shortHospitalView != null) {
					shortHospitalView.setVisibility(View.VISIBLE);
					shortHospitalView.setText(shortdescrip);
				}
			}
			// The cache draws the name and avatar last, after the title and hospital fields.
			UserInfoCache.getInstance().displayNameAndHead(userId, nameView,
					avatarView);
		}

	}

}
