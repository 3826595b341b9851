/*
 * Shows a paged list of doctors fetched with a SameDoctorListRequest of type 71 and flags each one
 * as already a contact or not. pendingUsers holds entries still to be shown, and showNextPage
 * moves the next page into shownUsers, which backs the adapter. onCreate first builds the contact
 * name list, then the views, then seeds a page from the list cached under cacheKey, and finally
 * requests fresh data. The callback and listeners each receive this activity.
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

public class FindNewFriendsSpecialtyActivity extends BaseActivity {
	private ListView listView;
	private Sidebar sidebar;
	ContactAdapter adapter;
	/**
	 * The adapter was built with this list object, so it is cleared and refilled in place, never
	 * replaced.
	 */
	ArrayList<SpecialUserInfo> shownUsers;
	ArrayList<SpecialUserInfo> pendingUsers;
	/**
	 * Filled once from the contact list; its names are matched against each listed user's uid.
	 */
	ArrayList<String > friendUsernames;
	private TextView titleView;
	private ArrayList<User> friendContacts;
	private int contactType = 71;
	/**
	 * Key for the cached contact list read on create.
	 */
	protected String cacheKey = "FINDNEWFRIENDSSPECIALTYACTIVITY";
	ProgressDialog loadingDialog3;
	/**
	 * Appends to friendUsernames, which onCreate creates before calling this.
	 */
	private void loadFriendUsernames(){
		IsFriendOrNot ifNot=new IsFriendOrNot();
		friendContacts=ifNot.getContactList(FindNewFriendsSpecialtyActivity.this);
		for(User u:friendContacts){
			friendUsernames.add(u.getUsername());
		}
	}

	/**
	 * Callers must go through here: onCreate reads the "title" extra through getExtras() and
	 * expects a bundle.
	 */
	public static void start(Activity context, int requestCode, String title) {
			Intent intent = new Intent(context, FindNewFriendsSpecialtyActivity.class);
			intent.putExtra("title", title);
			context.startActivityForResult(intent,requestCode);
	}

	private void loadContacts(){
		SameDoctorListRequest contact = new SameDoctorListRequest(contactType);
		contact.setLoadListener(new FindFriendsCallback(this));
		contact.reload();
	}

	/**
	 * shownUsers is cleared, so each call shows one page. With more than 20 pending, indexes 0 to
	 * 20 move 21 entries and the adapter is notified. Otherwise every remaining entry moves and
	 * pendingUsers is emptied. With 30 pending, the pages hold 21 and then 9.
	 */
	protected void showNextPage(ArrayList<SpecialUserInfo> allcontactList2) {
		shownUsers.clear();

		if (!pendingUsers.isEmpty()) {
			if (pendingUsers.size() > 20) {
				for (int index = 0; index <= 20; index++) {
					shownUsers.add(pendingUsers.get(0));
					// Taking index 0 each time keeps the original order; each removal shifts the
					// rest of the ArrayList down by one.
					pendingUsers.remove(0);
				}
				adapter.notifyDataSetChanged();
				return;
			}
			shownUsers.addAll(pendingUsers);
			pendingUsers.clear();
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.findnewfriends_activiey);
		// The dialog is indeterminate and can be cancelled by the user.
		loadingDialog3 = ProgressDialog.show(this, "", "加载中请稍等...", true, true);
		loadingDialog3.show();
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
		adapter.setLoadMoreListener(new FindSpecialtyLoadMoreListener(this));
		listView.setAdapter(adapter);

		// A cached model, when present, fills a first page before loadContacts sends the request.
		ContactListModel obj = (ContactListModel) CacheStore.get(cacheKey);
		if (obj != null) {
			List<UserInfo> list=obj.data.usersinfo;
			pendingUsers.clear();
			for (UserInfo u:list){
				SpecialUserInfo user=new SpecialUserInfo();
				user.name=u.name;
				user.uid=u.uid;
				SimpleUserInfo sUser= UserInfoCache.getInstance().getUserInfo(u.get_uid());
				if (sUser!=null){
					user.head="";
				}
				// isFriends is 0 when the user is already a contact and 1 otherwise.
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


		listView.setOnItemClickListener(new FindSpecialtyItemClickListener(this));
	}
}
