package com.dordevel.yizhe.util.http.model;

import java.util.List;

/**
 * The doctors of the uploaded address book (/doctor/addressdoctors).
 */
public class SimpleUserInfoModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	public List<SpecialUserInfo> data;
}
