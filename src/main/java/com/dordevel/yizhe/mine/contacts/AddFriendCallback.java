/*
 * Receives the result of the address-book upload. A failure hides the waiting bar and toasts the
 * error. A success toasts, hides the waiting bar, stores the uploaded book's checksum and then
 * reloads the matched friend list, so the screen ends up showing the server's view of the new
 * book.
 */
package com.dordevel.yizhe.mine.contacts;

import android.content.Context;
import android.widget.Toast;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.prefs.AppSettings;
import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class AddFriendCallback implements BaseRequest.LoadListener<BaseModel>{
	
	final FindNewFriendsContactActivity a;
	private final String md5;
	private final Context context;
	AddFriendCallback(FindNewFriendsContactActivity activity,String md5,Context context){
		super();
		this.a=activity;
		this.md5=md5;
		this.context=context;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onError(int pageflag, int errCode, String errMsg) {
		// Only hides the waiting bar and shows the error; the checksum is not saved, so the next
		// launch uploads the book again.
		try
		{
		    a.hideWaiting();
			Toast.makeText(a, "添加失败："+errMsg, Toast.LENGTH_LONG).show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int pageflag, BaseModel obj) {
		try
		{
			Toast.makeText(a, "添加成功", Toast.LENGTH_LONG).show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		a.hideWaiting();
		AppSettings as = AppSettings.getInstance(a);
		// The checksum is stored per uid, so each account on the device keeps its own. On the next
		// launch, LoadContactsTask compares the new book against this value to decide whether to
		// upload again.
		as.setContactsMd5Sum(LoginManager.getInstance().getUserInfo().get_uid(), md5);
		
		//导入成功后获取好友列表
		a.loadFriendList(context);
	}

}
