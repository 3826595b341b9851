package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <pre>
 * 查询整个相关的病例常规指标表
 * 返回数据的格式：
 * 	{
 * 		"msg":"ok",
 * 		"ret":0,
 * 		"data":
 * 			{
 * 				"names": ["a111","b222"],
 *				"tp": 1,
 * 				"list": {
 * 					"max": 87.9,
 * 					"min": 76.5,
 * 					"units": "Kg",
 * 					"point": "1",
 * 					"chars": [
 * 						{
 * 							"time": "20150618",
 * 							"d": 7-11,
 * 							"v": {
 * 								"v1": ["131,127","81,89"]
 * 							}
 * 						},{
 * 							"time": "20150617",
 * 							"d": 11-1,
 * 							"v": {
 * 								"v1": ["132,131","84,93"]
 * 							}
 * 						},{
 * 							"time": "20150616",
 * 							"d": 1-5,
 * 							"v": {
 * 								"v1": ["141,129","85,84"]
 * 							}
 * 						},{
 * 							"time": "20150615",
 * 							"d": 5-7,
 * 							"v": {
 * 								"v1": ["132,134","88,85"]
 * 							}
 * 						}
 * 					],
 * 					"lv": 90.0,
 * 					"hv": 60.0,
 * 					"step": 5
 * 				}
 * 			}
 * }
 * 
 * 备注
 * 		tp类型：1曲线；2图标
 * 		d： 7-11（7点到11点）、11-1（11点到1点）、1-5（1点到5点）、5-7（5点到7点）
 * </pre>
 */
public class PatientGraphDataModel extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public Datas data;

	public static class Datas implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Named list but holds a single object with the chart series and bounds.
		 */
		public IndexGraphData list;
		/**
		 * Index names; the sample returns two.
		 */
		public ArrayList<String> names;// 指标名称，如血压
		public String tp;// tp类型：1曲线；2图标
	}

	public static class IndexGraphData implements Serializable {

		private static final long serialVersionUID = 1L;
		public ArrayList<ChartData> chars;
		/**
		 * An int here, while the sample sends "1" as a string; Jackson's default scalar coercion
		 * converts it.
		 */
		public int point;// 数字
		/**
		 * max and min bound the plotted values: 87.9 and 76.5 in the sample.
		 */
		public float max;// 最大值
		public float min;// 最小值
		public String units;// 单位
		/**
		 * A string, while the sample sends the number 5. Parse it before use.
		 */
		public String step;// 时间间隔，单位为h时使用
		/**
		 * lv and hv arrive as numbers (90.0, 60.0) but are held as strings; parse them before
		 * drawing the lines.
		 */
		public String lv;// 橙色最低线
		public String hv;// 橙色最高线

	}

	public static class ChartData implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * A yyyyMMdd date as an int, for example 20150618. This fits within the int range of
		 * 2147483647.
		 */
		public int time;
		/**
		 * Time-of-day band such as "7-11", meaning 7 to 11 o'clock, kept as text.
		 */
		public String d;
		public VData v;// 数值
	}

	public static class VData implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Each entry is a comma-separated pair, for example "131,127", so split it before
		 * plotting. v2 to v5 hold further series and may be null.
		 */
		public ArrayList<String> v1;
		public ArrayList<String> v2;
		public ArrayList<String> v3;
		public ArrayList<String> v4;
		public ArrayList<String> v5;
	}

}
