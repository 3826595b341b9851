/*
 * Simpler contact adapter that reuses ContactAdapter's section index. Each row shows the username
 * as plain text and an avatar loaded straight from headerUrl. It shows a header where the section
 * changes, and a checkbox image keyed by the raw row position.
 */
package com.dordevel.yizhe.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.easemob.chatui.widget.Sidebar;

import java.util.HashSet;
import java.util.List;

public class ContactListAdapter extends ContactAdapter {

	public ContactListAdapter(Context context, List<User> objects,
			Sidebar sidebar, HashSet<Integer> mChoicedContacts) {
		// Passes offset 0, so checked keys are plain row positions.
		super(context, objects, sidebar, mChoicedContacts, 0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(rowLayout, null);
		}

		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView nameTextview = (TextView) convertView.findViewById(R.id.name);
		TextView tvHeader = (TextView) convertView.findViewById(R.id.header);
		ImageView checkBox = (ImageView) convertView.findViewById(R.id.check_box);
		// Only the checkbox image is set; its visibility stays as the layout or a reused view left
		// it.
		if (checkedPositions != null) {
			if (checkedPositions.contains(position)) {
				checkBox.setImageResource(R.drawable.g_check_selected);
			}
			else {
				checkBox
				.setImageResource(R.drawable.g_checkbox);
			}
		}

		User user = getItem(position);

		if (user == null) {
			Log.d(ContactAdapter.class.getSimpleName(), "" + position);
		}

		String username = user.getUsername();
		nameTextview.setText(username);
		
		String header = user.getHeader();
		// The header shows on row 0 and where it differs from the row above; an empty header, or a
		// null one after row 0, is hidden.
		if (position == 0 || header != null && !header.equals(getItem(position - 1).getHeader())) {
			if ("".equals(header)) {
				tvHeader.setVisibility(View.GONE);
			} else {
				tvHeader.setVisibility(View.VISIBLE);
				tvHeader.setText(header);
			}
		} else {
			tvHeader.setVisibility(View.GONE);
		}
        
        // Unlike ContactAdapter, no default avatar is set first and no empty-URL check is made;
        // image options come from AppConfig.displayOptions.
        ImageLoader.getInstance().displayImage(user.headerUrl, avatar, AppConfig.displayOptions);
		return convertView;
	}
}
