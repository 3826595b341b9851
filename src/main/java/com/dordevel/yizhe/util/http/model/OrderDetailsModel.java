/*
 * Response model for order details: data splits into p_info, the patient side with id, name,
 * header, dname and result, and order_info with order_no, price, ptype, the int status, btime and
 * etime.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

/**
 * 查询订单详情
 * 
 */
public class OrderDetailsModel extends BaseModel {
	public OrderData data;
	
	public static class OrderData implements Serializable {
		private static final long serialVersionUID = 1L;
		public OrderPatientinfo p_info;
		public OrderDoctorinfo order_info;
		
		public static class OrderPatientinfo implements Serializable {
			private static final long serialVersionUID = 1L;
			public int id;
			public String name;
			public String header;
			public String dname;
			public String result;
		}
		
		public static class OrderDoctorinfo implements Serializable {
			private static final long serialVersionUID = 1L;
			public String order_no;
			public String price;
			public String ptype;
			public int status;
			public String btime;
			public String etime;
		}
	}
	 
}
