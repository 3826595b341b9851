/*
 * Response model for service account settings: data holds the account's id, name, head and notice,
 * all strings.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

/**
 * 查看服务号设置
 * 
 */
public class DoctorGetservicEModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	public GetServiceModel data;

	public class GetServiceModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String name;
		public String head;
		public String notice;
	}
}
