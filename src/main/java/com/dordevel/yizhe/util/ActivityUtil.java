package com.dordevel.yizhe.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityUtil {

	/**
	 * Whether one of the app's tasks holds an activity of this class at its top or its root.
	 */
	public static boolean isActivityRunning(Context context, Class<?> activityClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(20);
		if (tasks == null)
			return false;
		String name = activityClass.getName();
		for (ActivityManager.RunningTaskInfo task : tasks) {
			ComponentName top = task.topActivity;
			ComponentName base = task.baseActivity;
			if ((top != null && name.equals(top.getClassName())) || (base != null && name.equals(base.getClassName())))
				return true;
		}
		return false;
	}
}
