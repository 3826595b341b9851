/*
 * Response model for a blood pressure check; data carries its own msg, separate from the inherited
 * top-level msg.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

/**
 * 验证血压
 * 
 */
public class ExamineModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	
	public Examine data;
	
	public class Examine implements Serializable {
		private static final long serialVersionUID = 1L;
		public String msg;
	}
}
