/*
 * Response model for withdrawal records: data.list holds OrderRecordListItme entries, each with a
 * status code, apply time, amount and order number.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderRecordDepositModel extends BaseModel {
	public OrderRecordList data;

	public static class OrderRecordList implements Serializable {
		private static final long serialVersionUID = 1L;
		public ArrayList<OrderRecordListItme> list;
		
		public static class OrderRecordListItme implements Serializable {
			private static final long serialVersionUID = 1L;
			public int status;//审核状态1待审核2已通过3被拒绝
			public String apply_time;//申请时间
			/**
			 * The amount arrives as a string and must be parsed for arithmetic.
			 */
			public String cash_fee;//申请的钱
			public String order_sn;//订单编号
		}
	}
}
