/*
 * Response model for drug data: data is a list of NormGetDrug, and each entry can nest a history
 * list of the same type.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * APP查询所有的药品列表、单个药品信息、用户历史用药记录
 * 
 */
public class NormGetDrugListsModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	public ArrayList<NormGetDrug> data;

	public static class NormGetDrug implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;//药品名
		public String notice;//药品说明
		public ArrayList<NormGetDrug> history;//上次用药信息
		public String note;
		/**
		 * Starts false when the payload omits it.
		 */
		public boolean flg = false;//是否在列表选中
	}
}
