/*
 * Response model for a doctor's applications with money totals: data is AllOrderStates, holding
 * three amount strings m1 to m3 and a list of AllOrderState rows.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询所有申请详情
 * 
 */
public class AllOrderModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	public AllOrderStates data;

	public static class AllOrderState implements Serializable {

		private static final long serialVersionUID = 1L;
		public String id;
		public int flg;// 1会诊；2：咨询；3：签约
		public String header;// 类型名字
		public String url;
		public String name;// 患者姓名
		public int status;// 1：等待，2：通过，3：拒绝，4：进行中，5：已推荐，6：已完成, 7:已评价
		/**
		 * price and the m1 to m3 totals are strings, so any arithmetic must parse them first.
		 */
		public String price;
		public String date ;
		public String dur;
	}

	public class AllOrderStates implements Serializable {
		private static final long serialVersionUID = 1L;
		public String m1;//可提现
		public String m2;//已提现
		public String m3;//待审核提现总额
		public ArrayList<AllOrderState> list;
	}
}
