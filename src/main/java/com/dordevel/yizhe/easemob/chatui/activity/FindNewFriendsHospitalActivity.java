/*
 * Shows a paged list of doctors fetched with a SameDoctorListRequest of type 72 and marks each one
 * as already a contact or not. Entries wait in pendingUsers, and showNextPage moves a page of them
 * into shownUsers, the list the adapter displays. On create, a cached contact list, if present,
 * fills the first page, and then a fresh list is requested. The response handler, load-more
 * listener and item-click listener each receive this activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.easemob.chatui.adapter.ContactAdapter;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.easemob.chatui.utils.IsFriendOrNot;
import com.dordevel.yizhe.easemob.chatui.widget.Sidebar;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.ContactListModel;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;
import com.dordevel.yizhe.util.http.model.SpecialUserInfo;
import com.dordevel.yizhe.util.http.request.SameDoctorListRequest;

import java.util.ArrayList;
import java.util.List;

public class FindNewFriendsHospitalActivity extends BaseActivity {
	private ListView listView;
	private Sidebar sidebar;
	ContactAdapter adapter;
	/**
	 * This is the list given to the adapter at construction. Reassigning the field would not
	 * change what the adapter shows, so it is only cleared and refilled.
	 */
	ArrayList<SpecialUserInfo> shownUsers;
	/**
	 * Entries not yet shown; each page takes its entries from the front.
	 */
	ArrayList<SpecialUserInfo> pendingUsers;
	/**
	 * Usernames of existing contacts, compared against each listed user's uid to set isFriends.
	 */
	ArrayList<String > friendUsernames;
	private TextView titleView;
	private ArrayList<User> friendContacts;
	private int contactType = 72;
	ProgressDialog loadingDialog2;

	/**
	 * Appends to friendUsernames, so that list must exist first, as onCreate ensures.
	 */
	private void loadFriendUsernames(){
		IsFriendOrNot ifNot=new IsFriendOrNot();
		friendContacts=ifNot.getContactList(FindNewFriendsHospitalActivity.this);
		for(User u:friendContacts){
			friendUsernames.add(u.getUsername());
		}
	}

	/**
	 * The title extra is required: onCreate reads it through getExtras(), which returns no bundle
	 * if the activity is started without extras.
	 */
	public static void start(Activity context, int requestCode, String title) {
			Intent intent = new Intent(context, FindNewFriendsHospitalActivity.class);
			intent.putExtra("title", title);
			context.startActivityForResult(intent,requestCode);
	}

	private void loadContacts(){
		SameDoctorListRequest contact = new SameDoctorListRequest(contactType);
		contact.setLoadListener(new FindHospitalResponseHandler(this));
		contact.reload();
	}

	/**
	 * Replaces the page rather than appending to it. shownUsers is cleared; if at most 20 entries
	 * remain, all of them move. Otherwise the loop runs over indexes 0 to 20 and moves 21. With 45
	 * pending, the pages hold 21, 21 and then 3.
	 */
	protected void showNextPage(ArrayList<SpecialUserInfo> allcontactList2) {
		shownUsers.clear();

		if (!pendingUsers.isEmpty()) {
			if (pendingUsers.size() <= 20) {
				shownUsers.addAll(pendingUsers);
				pendingUsers.clear();
			} else {
				for (int index = 0; index <= 20; index++) {
					shownUsers.add(pendingUsers.get(0));
					pendingUsers.remove(0);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.findnewfriends_activiey);
		// Indeterminate, and cancelable by the user.
		loadingDialog2 = ProgressDialog.show(this, "", "加载中请稍等...", true, true);
		loadingDialog2.show();
		friendUsernames=new ArrayList<>();
		shownUsers = new ArrayList<>();
		pendingUsers = new ArrayList<>();
		loadFriendUsernames();
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(getIntent().getExtras().getString("title"));
		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setVisibility(View.GONE);
		adapter = new ContactAdapter(this, R.layout.new_friend_item, shownUsers, null);
		adapter.setLoadMoreListener(new FindHospitalLoadMoreListener(this));
		listView.setAdapter(adapter);
		// A cached model, when present, fills the first page before the fresh request below is
		// sent.
		ContactListModel obj = (ContactListModel) CacheStore.get("FINDNEWFRIENDSHOSPITALACTIVITY");
		if (obj!=null){
				List<UserInfo> list=obj.data.usersinfo;
				pendingUsers.clear();
				for (UserInfo u:list){
					SpecialUserInfo user=new SpecialUserInfo();
					user.name=u.name;
					user.uid=u.uid;
					SimpleUserInfo sUser=UserInfoCache.getInstance().getUserInfo(u.get_uid());
					if (sUser!=null){
						user.head="";
					}
					// isFriends becomes 0 for a user already among the contacts and 1 otherwise.
					if (friendUsernames.contains(u.get_uid())){
						user.isFriends=0;
					}else {
						user.isFriends=1;
					}
					pendingUsers.add(user);
				}
			showNextPage(pendingUsers);
		}
		loadContacts();

		listView.setOnItemClickListener(new FindHospitalItemClickListener(this));
	}

}
