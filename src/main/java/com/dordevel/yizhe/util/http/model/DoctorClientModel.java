/*
 * Response model carrying one client string in data, kept as a string although its documented
 * value is numeric.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

public class DoctorClientModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	public DoctorClient data;

	public class DoctorClient implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * 1 推荐HTTP患者下载
		 */
		public String client;
	}
}
