/*
 * Response model for a signed contract whose data holds only a url; Serializable is restated
 * though BaseModel already has it.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

/**
 * 签约的合同
 * 
 */
public class DoctorOrderInfoModel extends BaseModel implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public OrderInfoData data;
	
	public static class OrderInfoData implements Serializable {
		private static final long serialVersionUID = 1L;
		public String url;
	}
}
