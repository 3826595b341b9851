package com.dordevel.yizhe.util;

/**
 * 一些选项
 *
 */
public class DisplayOptions {

	/**
	 * 缴费状态名称
	 */
	public static String[] paymentStatusNames = { "未付款", "已支付", "交易成功",
			"交易失败", "退款中", "已退款" };

	/**
	 * 分期订单状态
	 */
	public static String[] orderStatusNames = { "全部", "审批中", "已审批", "打款中",
			"已结款", "未通过" };

	/**
	 * 分期方案名称
	 */
	public static String[] installmentPlanNames = { "3个月", "6个月", "9个月送一个月" };
	
	/**
	 * 提醒选项
	 */
	public static final String[] reminderOptionNames = { "不提醒", "提前1天提醒", "提前2天提醒",
			"提前3天提醒", "提前4天提醒" };

	/**
	 * 时间范围选项
	 */
	public static final String[] timeRangeNames = { "最近一周", "近一个月", "近三个月", "一年",
			"自定义时间" };

}
