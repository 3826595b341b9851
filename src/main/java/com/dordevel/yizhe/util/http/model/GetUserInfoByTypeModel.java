/*
 * Response model for user profiles fetched by uids: data wraps usersinfo, a list of UserInfoByTpe
 * records with name, sex, head, is_vip, uid and pid.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * APP根据uids号获取用户资料
 * 
 */
public class GetUserInfoByTypeModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	
	public UserInfoByTpes data;
	
	public class UserInfoByTpes implements Serializable {
		private static final long serialVersionUID = 1L;
		public ArrayList<UserInfoByTpe> usersinfo;
	}
	
	public static class UserInfoByTpe implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name ;
		public String sex ;
		public String head ;
		/**
		 * is_vip is an int, while sex here is a string, unlike the int sex in other models.
		 */
		public int is_vip;
		public String uid ;
		public String pid ;
	}
}
