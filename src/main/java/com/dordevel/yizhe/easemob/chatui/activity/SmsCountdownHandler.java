/*
 * Saves the SMS countdown state to CacheStore when a message arrives, so the remaining time and
 * the moment it was recorded are kept in the cache.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.Handler;
import android.os.Message;

import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.util.Logger;

	class SmsCountdownHandler extends Handler {
		final LoginActivityFindPasswd activity;

		SmsCountdownHandler(LoginActivityFindPasswd activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Nothing is saved at exactly 180000, at zero or below, or without a saveModel. For
			// example, 42000 is stored together with the current system time.
			if (activity.remainingTime != 180000L && activity.remainingTime > 0 && activity.saveModel != null ){
				activity.saveModel.default_system_time = System.currentTimeMillis();
				activity.saveModel.default_time = activity.remainingTime;
				CacheStore.save(activity.saveModelKey, activity.saveModel);
				Logger.debug("fange", "返回～～～sm value。。。:" + activity.remainingTime + "   "+CacheStore.save(activity.saveModelKey, activity.saveModel));
			}
			else {
				Logger.debug("fange", "返回～～～sm喂null。。。"+activity.remainingTime);
			}
		}

	}
