/*
 * Response model for the doctor's notice and news lists: data wraps a list of DoctorSectionModel
 * entries with name, time, id, info, pic, url and flg.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 医生获取通知列表和新闻列表
 * 
 */
public class DoctorSectionListModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	public DoctorSectionLists data;

	public static class DoctorSectionModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public String time;
		public String id;
		public String info;
		public String pic;
		public String url;
		public int flg;
		/** 0:cell; 1:headView; 2:footView */
		public int type;
	}

	public class DoctorSectionLists implements Serializable {

		private static final long serialVersionUID = 1L;
		public ArrayList<DoctorSectionModel> list;

	}
}
