/*
 * Contract for a persisted login credential. It loads, saves and clears the credential through a
 * Context, checks that its strings are present, refreshes it asynchronously with a callback, and
 * builds cookie strings and user id values for requests.
 */
package com.dordevel.yizhe.login.nav;

import android.content.Context;

import java.io.Serializable;

public interface LoginToken extends Serializable{
	
	/**
	 * 从SharedPreferences读入token信息
	 * @return 读取成功
	 */
	public boolean load(Context context);
	/**
	 * 将所有的信息以json的形式保存到SharedPreferences
	 */
	public boolean save(Context context);
	/**
	 * 清空token、rftoken和登录方式，保留uid
	 * @return 总是true
	 */
	public boolean clear(Context context);
	
	/**
	 * 注意这里只判断有没有token字符串，而不是判断这个token是否过期。
	 * @return uid、token、rftoken都不为空那么就是true，否则false
	 */
	public boolean isValid();
	
	public void refresh(RefreshCallback callback, boolean isMustRefresh);
	
    interface RefreshCallback {
        void onRefreshed(boolean result);
    }
    
    public String getCookie();
    public String getSessionCookie();
    public String getUserId();
    public String getUid();
}
