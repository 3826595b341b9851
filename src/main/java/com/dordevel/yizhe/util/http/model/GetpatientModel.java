/*
 * Response model for a patient list: data is Getpatientobj, with a title, a url and a nested data
 * list of Getpatient entries, so patients sit at data.data in the JSON.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GetpatientModel extends BaseModel{
	private static final long serialVersionUID = 1L;
	
	public Getpatientobj data;

	public static class Getpatient implements Serializable {
		private static final long serialVersionUID = 1L;
		public int sex;
		public int age;
		public String name;
		public String head;
		public String treatresult;
		public String uid;
		public int is_vip;
		public String pid;
		public int is_free;// 0:普通用户; 1:免费用户
	}

	public class Getpatientobj implements Serializable {
		private static final long serialVersionUID = 1L;
		public String title;
		public String url;
		public ArrayList<Getpatient> data;
	}
}
