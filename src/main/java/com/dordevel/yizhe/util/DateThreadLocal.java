/*
 * Gives each thread its own yyyy-MM-dd SimpleDateFormat, created on that thread's first get().
 */
package com.dordevel.yizhe.util;

import java.text.SimpleDateFormat;

class DateThreadLocal extends ThreadLocal {
	protected SimpleDateFormat createDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	protected Object initialValue() {
		return createDateFormat();
	}
}
