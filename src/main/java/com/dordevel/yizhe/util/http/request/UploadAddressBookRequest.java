/*
 * Uploads contacts as a POST with one "list" parameter, built by buildAddressList. That method
 * only sets the parameter and does not send the request itself.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.mine.contacts.FindNewFriendsContactActivity.ContactEntry;
import com.dordevel.yizhe.util.http.model.BaseModel;

import java.util.List;

public class UploadAddressBookRequest extends BaseRequest<BaseModel>{

	private static String TAG = UploadAddressBookRequest.class.getSimpleName();
	private static String apiPath = "/doctor/uploadaddress";
	
	/**
	 * Entries become name:md5 joined by ";;", so two contacts give "A:x;;B:y"; a null or empty
	 * list sends an empty string.
	 */
	public void buildAddressList (List<ContactEntry> list) {
		String text = "";
		if (list != null) {
			for (int m = 0; m < list.size(); m ++) {
				text += list.get(m).name + ":" + list.get(m).md5;
				if (m != list.size() - 1) {
					text += ";;";
				}
			}
		}		
		
		mParams.add("list", text);
	}

	@Override
	public String getApiUrl() {
		return apiPath;
	}

	@Override
	protected boolean isPost() {
		return true;
	}

}
