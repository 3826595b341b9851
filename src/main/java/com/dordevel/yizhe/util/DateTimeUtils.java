/*
 * Turns an epoch-seconds timestamp into a Chinese relative-time label. setRelativeTime formats the
 * seconds as yyyy-MM-dd HH:mm:ss and passes both forms to formatRelativeTime, which uses the text
 * for the elapsed time and for daysBetween, and the seconds for the shown clock time, month-day
 * and year. The class also holds small string checks and per-thread date formats.
 */
package com.dordevel.yizhe.util;

import android.widget.TextView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateTimeUtils {
	private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new DateTimeThreadLocal();
	private static final ThreadLocal<SimpleDateFormat> dateFormat = new DateThreadLocal();

	public static long daysBetween(String start, String end) {
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");

		long day = 0;
		try {
			Date date = myFormatter.parse(start);
			Date mydate = myFormatter.parse(end);
			// Parsing with yyyy-MM-dd ignores any trailing time text, so both dates count from
			// midnight; integer division truncates, and any parse failure leaves day at 0.
			day = (mydate.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);
		} catch (Exception e) {

		}

		return day;
	}

	/**
	 * d must be in yyyy-MM-dd HH:mm:ss form, else parse returns null; time is in seconds, not
	 * milliseconds.
	 */
	public static String formatRelativeTime(String d, long time) {
		// 按照指定格式解析日期
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 指定字符串分析的位置
		ParsePosition pos = new ParsePosition(0);
		// 生成一个日期对象
		Date dateTime = sd.parse(d, pos);

		// 获取当前时间
		Date curDateTime = new Date();
		// 取出两个日期之间相差的秒数
		long interval = (curDateTime.getTime() - dateTime.getTime()) / 1000;
		long hours = interval / 3600;
		long days = interval / 86400;

		// Only a non-negative gap gets the seconds or minutes form, e.g. 45 s gives "45秒前" and 150
		// s gives 150/60 = 2, "2分钟前"; a future time goes straight to the day form.
		if (interval >= 0) {
			// 按秒：少于60秒的以秒为单位显示
			if (interval < 60) {
				return interval + "秒前";
			}
			// 按分钟：少于60分钟的以分钟为单位显示
			interval = interval / 60;
			if (interval < 60) {
				return interval + "分钟前";

			}
		}

		// 按日期：与今天相差的天数
		long messageTime_long = System.currentTimeMillis();
		SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
		String current_time = sf1.format(messageTime_long);
		// Day offset from today: 0 and 1 give 今天 and 昨天; any other value shows month and day,
		// prefixed by the year only when it differs from the current year.
		long day = daysBetween(d, current_time);

		SimpleDateFormat f = new SimpleDateFormat("HH:mm");
		SimpleDateFormat d1 = new SimpleDateFormat("MM月dd日");
		SimpleDateFormat y = new SimpleDateFormat("yyyy年");

		/* HH:mm */
		String today = f.format(new Date(time * 1000));

		/* MM月dd日 */
		String date = d1.format(new Date(time * 1000));

		/* yyyy年 */
		String year = y.format(new Date(time * 1000));

		String cyear = y.format(new Date(messageTime_long));

		if (day == 0) {
			return "今天 " + today;
		} else if (day == 1) {
			return "昨天 " + today;
		} else if (year.equals(cyear)) {
			return date + " " + today;
		} else {
			return year + date + " " + today;
		}
	}

	public static void setRelativeTime(String timestamp, TextView timeView) {
		if (timestamp != null) {
			// Parses epoch seconds; a non-numeric string throws NumberFormatException.
			long time = Long.parseLong(timestamp);
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(new Date(time * 1000));
			timeView.setText(DateTimeUtils.formatRelativeTime(date, time));
		}
	}

	public static boolean isNumeric(String str) {
		// The * allows zero digits, so an empty string counts as numeric.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	public static boolean isBlank(String string) {
		return string == null || string.trim().length() == 0;
	}

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
}
