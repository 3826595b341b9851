/*
 * Response model for the contact list: data is UserList, whose usersinfo holds UserInfo records
 * from the login package.
 */
package com.dordevel.yizhe.util.http.model;

import com.dordevel.yizhe.login.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 查询我的联系人列表
 * 
 */
public class ContactListModel extends BaseModel {
	private static final long serialVersionUID = -4302555121062015614L;

	public UserList data;

	public static class UserList implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<UserInfo> usersinfo;
	}

}
