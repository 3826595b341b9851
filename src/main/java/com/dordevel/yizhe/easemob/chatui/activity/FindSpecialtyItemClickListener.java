/*
 * Opens UserInfoActivity for the tapped row. The position indexes the activity's shownUsers list,
 * which FindSpecialtyLoadMoreListener appends to, and that entry's uid is passed to start4.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dordevel.yizhe.mine.UserInfoActivity;
import com.dordevel.yizhe.util.http.model.SpecialUserInfo;

class FindSpecialtyItemClickListener implements AdapterView.OnItemClickListener {
	final FindNewFriendsSpecialtyActivity activity;

	FindSpecialtyItemClickListener(FindNewFriendsSpecialtyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SpecialUserInfo user = activity.shownUsers.get(position);
		UserInfoActivity.start4(activity, user.uid);	
	}

}
