/*
 * Handles the friend-list response for the contacts screen. Each returned user gets its phone-book
 * name and a header taken from its uid. It is then marked with isFriends 0 if its uid is among the
 * local friend usernames, and 1 otherwise. The users are sorted by header into pendingContacts,
 * cached under the key LoadCacheTask reads, and their first page is shown through refreshList.
 */
package com.dordevel.yizhe.mine.contacts;

import android.view.View;

import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.util.http.model.SimpleUserInfoModel;
import com.dordevel.yizhe.util.http.model.SpecialUserInfo;
import com.dordevel.yizhe.util.http.request.BaseRequest;

import java.util.Collections;
import java.util.List;

class ContactsLoadCallback implements BaseRequest.LoadListener<SimpleUserInfoModel>{
	
	final FindNewFriendsContactActivity a;
	ContactsLoadCallback(FindNewFriendsContactActivity activity){
		super();
		this.a=activity;
	}
	
	@Override
	public void onStart() {
		
	}

	/**
	 * Errors are ignored here: the waiting bar and any rows already shown, cached or not, stay as
	 * they are.
	 */
	@Override
	public void onError(int pageflag, int errCode, String errMsg) {
		
	}

	@Override
	public void onSuccess(int pageflag, SimpleUserInfoModel obj) {
		// The fresh matches replace the rows shown so far (the cached ones or an earlier load).
		a.adapter.clear();
		a.pendingContacts.clear();
   	 	
       if (obj != null && obj.data != null)
   	 	{
       	List<SpecialUserInfo> listTmp = a.attachPhoneNames(a.phoneContactMap, obj.data);
       	while (true)
       	{
       		List<SpecialUserInfo> list = listTmp;
       		
       		for (SpecialUserInfo su: list)
       		{
       			su.setHeaderByUid(su.uid);//排序
       			if (a.friendUsernames.contains(su.uid))//求差集
           		{//导的通讯录里有本地好友
           			su.isFriends = 0;
           			a.pendingContacts.add(su);
           		}
           		else
           		{//通讯录里有未添加好友
           			su.isFriends = 1;
           			a.pendingContacts.add(su);
           		}
           	}
       		
       		
       		Collections.sort(a.pendingContacts, new HeaderComparator(this));
       		break;
       	}
   	 	
   	 	}
  	 	else
  	 	{
  	 		// The cache write below still runs in this branch. It stores the now-empty pending
  	 		// list, so on the next launch the cache step shows an empty list.
  	 		a.messageView.setVisibility(View.VISIBLE);
  	 		a.hideWaiting();
  	 	}
        CacheStore.put("PhoneList___", a.pendingContacts);
       
       a.refreshList();
	}

}
