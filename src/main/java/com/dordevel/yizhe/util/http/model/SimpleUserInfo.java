package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

/**
 * A doctor's name, avatar and titles as UserInfoCache keeps them. reget is true once the full
 * record has been fetched.
 */
public class SimpleUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String uid;
	public String name;
	public String head;
	public String hostitle;
	public String teachtitle;
	public String major;
	public String department;
	public String shorthospital;
	public boolean reget;
}
