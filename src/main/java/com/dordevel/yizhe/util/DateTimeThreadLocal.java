/*
 * Gives each thread its own yyyy-MM-dd HH:mm:ss SimpleDateFormat, created on that thread's first
 * get().
 */
package com.dordevel.yizhe.util;

import java.text.SimpleDateFormat;

class DateTimeThreadLocal extends ThreadLocal {
	protected SimpleDateFormat createDateTimeFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	protected Object initialValue() {
		return createDateTimeFormat();
	}
}
