/*
 * Applies a server reply of user info to the contact list fragment. When ret is 0 it parses the
 * users and puts each one into UserInfoCache. A user already in the fragment's contacts gets its
 * avatar URL and header updated. If any contact changed, the adapter is refreshed while the
 * activity is alive, and the contacts are re-sorted by header. All three failure callbacks and a
 * non-zero ret go to handleError.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;
import com.dordevel.yizhe.util.http.request.UsersInfoLoader;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class ContactlistResponseHandler extends AuthJsonHandler {
	final ContactlistFragment fragment;

	ContactlistResponseHandler(ContactlistFragment fragment){
		this.fragment = fragment;
	}

	private void handleError() {
		
	}

	@Override
	public void onFailure(int httpCode, Header[] headers, String s,
			Throwable throwable) {
		handleError();
	}

	@Override
	public void onFailure(int httpCode, Header[] headers, Throwable throwable,
			JSONArray jsonArray) {
		handleError();
	}

	@Override
	public void onFailure(int httpCode, Header[] headers, Throwable throwable,
			JSONObject jsonObject) {
		handleError();
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(int httpCode, JSONObject jsonObject) {

		// optInt falls back to 0 when ret is missing or not numeric, so a reply without ret passes
		// this check.
		int ret = jsonObject.optInt("ret", 0);
		if (ret != 0) {
			handleError();
			return;
		}
		
		ArrayList<SimpleUserInfo> ulist = null;
		// A parse failure is only printed; ulist stays null and the check below ends handling.
		try {
			ulist = UsersInfoLoader.parseUsersInfo(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (ulist == null || ulist.size() == 0) {
			return;
		}
		
		boolean dataChanged = false;
    	for (SimpleUserInfo info:ulist) {
    		UserInfoCache.getInstance().putUserInfo(info);
    		
    		// indexOf matches with equals, so finding a contact depends on how User.equals treats
    		// a probe user that has only a username set.
    		User user = new User();
    		user.setUsername(info.uid);
    		int index = fragment.contacts.indexOf(user);
    		if (index >= 0) {
    			User u = fragment.contacts.get(index);
    			u.headerUrl = info.head;
    			u.updateHeader(info.uid);
    			dataChanged = true;
    		} else {
    			// A user not found in contacts is still cached above, but the contact list itself
    			// is not changed.
    			user.setHeader("#");
    		}
    	}
    	
    	if (dataChanged) { 
    		// The adapter is notified only when it exists and the fragment's activity is attached
    		// and not finishing.
    		if(fragment.adapter != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
    			fragment.adapter.notifyDataSetChanged();
    		}
    		// The sort runs whether or not the adapter was notified.
    		Collections.sort(fragment.contacts, new ContactlistHandlerNameComparator(this)); 		
    	}
	}

}
