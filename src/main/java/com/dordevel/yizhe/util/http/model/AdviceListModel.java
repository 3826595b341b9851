/*
 * Response model for a doctor's advice list: data wraps AdviceList, whose list holds AdviceItem
 * entries with id, title, content, info, date and the is_custom flag.
 */
package com.dordevel.yizhe.util.http.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dordevel.yizhe.view.SlideView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 医生获取或添加自定义建议
 * 
 */
public class AdviceListModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	public AdviceList data;

	public static class AdviceItem implements Serializable {

		private static final long serialVersionUID = 1L;

		public String id;
		public String title;
		public String content;
		public String info;
		public int is_custom;// 1自定义
		public String date;
		/**
		 * Jackson skips this field, so the view reference can only be set by client code after
		 * mapping.
		 */
		@JsonIgnore
		public SlideView slideView;
	}

	public class AdviceList implements Serializable {
		private static final long serialVersionUID = 1L;
		public ArrayList<AdviceItem> list;
	}
}
