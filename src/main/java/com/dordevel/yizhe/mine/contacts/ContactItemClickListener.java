/*
 * Opens the tapped contact's profile. The adapter's items must be SpecialUserInfo objects, because
 * each click casts the item at the clicked position to that type.
 */
package com.dordevel.yizhe.mine.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.dordevel.yizhe.mine.UserInfoActivity;
import com.dordevel.yizhe.util.http.model.SpecialUserInfo;

class ContactItemClickListener implements AdapterView.OnItemClickListener{
	
	final FindNewFriendsContactActivity a;
	ContactItemClickListener(FindNewFriendsContactActivity activity){
		this.a=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		   // Opens the profile, by uid, of the entry at the clicked position.
		   UserInfoActivity.start4(a, ((SpecialUserInfo) parent.getItemAtPosition(position)).uid);
	   }

}
