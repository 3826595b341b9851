/*
 * Response model for a user's checkup standard records: data carries the dates that have data, a
 * two-level list of NormNorm values and review records as PatientCaseData.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * APP查询某个用户体检标准记录
 */
public class NormNormIndexModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	public ObjNormNorm data;
	/**
	 * 返回病例列表
	 */
	public class ObjNormNorm implements Serializable {

		private static final long serialVersionUID = 1L;

		/** 该用户已有体检数据的日期列表 */
		public ArrayList<String> review_time;

		/*
		 * 如果是审核后则返回已审核常规代码记录 否则返回最新单个 二维数组数据 list=[[ {value:数值,index_name:数据类型名,time:审核时间}，{}... ],[  同上 ],...]
		 */
		public ArrayList<ArrayList<NormNorm>> list;
		/** 复查记录 */
		public ArrayList<PatientCaseData> review_record;

	}

	/** 具体的值 */
	public static class NormNorm implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * value is a string though it holds a number; time is a long, unlike the string add_time
		 * in PatientCaseData.
		 */
		public String value;
		public String index_name;
		public long time;
	}

	/** 复查记录 */
	public static class PatientCaseData implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;// 复查记录的id
		public String text;// 血压1
		public String url;// 血压的url
		public String add_time;// 复查段时间，YYYY-mm-dd H:i:s
		public String video_url;// 视频链接
	}

}
