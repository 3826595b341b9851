/*
 * Response model for one advice entry: data holds is_custom, id, title and content, the same
 * fields an AdviceItem carries.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

/**
 * 取单个信息
 * 
 */
public class GetAdviceInfoModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	public GetAdviceInfo data;

	public class GetAdviceInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public int is_custom;//1自定义
		public String id;		
		public String title;	
		public String content;	
	}
}
