package com.dordevel.yizhe.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether a screen of the app is among its running tasks.
 */
public class ActivityUtil {

	public static boolean isActivityRunning(Context context, Class<?> activityClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
		if (tasks != null) {
			String name = activityClass.getName();
			for (ActivityManager.RunningTaskInfo task : tasks) {
				if ((task.baseActivity != null && name.equals(task.baseActivity.getClassName()))
						|| (task.topActivity != null && name.equals(task.topActivity.getClassName())))
					return true;
			}
		}
		return false;
	}
}
