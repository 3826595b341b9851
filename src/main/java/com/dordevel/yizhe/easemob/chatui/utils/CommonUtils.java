package com.dordevel.yizhe.easemob.chatui.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.dordevel.yizhe.R;

import java.util.List;

public class CommonUtils {

	/**
	 * True when a network is connected; a missing connectivity service counts as no network.
	 */
	public static boolean isNetWorkConnected(Context context) {
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
			if (info != null)
				return info.isAvailable() && info.isConnected();
		}
		return false;
	}

	/**
	 * The class name of the activity on top of this app's task, or "" when there is none.
	 */
	public static String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null)
			return tasks.get(0).topActivity.getClassName();
		return "";
	}

	/**
	 * The one-line preview of a message: its text, or the word for its type.
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		switch (message.getType()) {
		case LOCATION:
			if (message.direct == EMMessage.Direct.RECEIVE)
				return String.format(context.getString(R.string.location_recv), message.getFrom());
			return context.getString(R.string.location_prefix);
		case IMAGE:
			return context.getString(R.string.picture);
		case VOICE:
			return context.getString(R.string.voice);
		case VIDEO:
			return context.getString(R.string.video);
		case TXT:
			String text = ((TextMessageBody) message.getBody()).getMessage();
			if (message.getBooleanAttribute("is_voice_call", false))
				return context.getString(R.string.voice_call) + text;
			return text;
		case FILE:
			return context.getString(R.string.file);
		default:
			return "";
		}
	}
}
