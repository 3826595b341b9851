/*
 * Response model for checkup history, nested four deep: data.list has one NormGetMonthModel per
 * category, each with a history of NormGetMonth records, each holding VSdata values in v.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * APP查询用户体检记录
 */
public class NormGetMonthIndexModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	public NormGetMonthIndex data;

	public class NormGetMonthIndex implements Serializable {
		private static final long serialVersionUID = 1L;
		public ArrayList<NormGetMonthModel> list;
	}

	public static class NormGetMonthModel implements Serializable {
		private static final long serialVersionUID = 1L;

		public String name;// 类别名称
		public String time;// 最新一次体检时间
		public String unit;// 数据单位
		public ArrayList<NormGetMonth> history;// 历史数据
	}

	public static class NormGetMonth implements Serializable {
		private static final long serialVersionUID = 1L;

		public String check_time;// 体检时间
		public ArrayList<VSdata> v;
	}

	public static class VSdata implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;// 给数据的名
		/**
		 * Bounds and values are all strings; parse them before comparing v1 with down_normal and
		 * up_normal.
		 */
		public String down_normal;// 血压、血糖正常范围标示
		public String up_normal;
		public String v1;// 数据值
	}

}
