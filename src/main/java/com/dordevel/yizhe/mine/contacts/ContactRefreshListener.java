/*
 * Passes the adapter's load-more signal to the activity. An Integer payload shows the next page of
 * pending matches; null or any other payload is ignored.
 */
package com.dordevel.yizhe.mine.contacts;

import com.dordevel.yizhe.easemob.chatui.adapter.ContactAdapter;

class ContactRefreshListener implements ContactAdapter.LoadMoreListener{
	
	 final FindNewFriendsContactActivity a;
	 ContactRefreshListener(FindNewFriendsContactActivity activity){
		 super();
		 a = activity;
	 }
	 
	@Override
	public void onLoadMore(Object obj) {
		if (obj != null && obj instanceof Integer)
		{
			a.refreshList();
		}
		
	}

}
