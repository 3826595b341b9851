package com.dordevel.yizhe.easemob.chatui.activity;

import android.os.Handler;
import android.os.Message;

import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.util.Logger;
import com.dordevel.yizhe.util.http.model.SaveModel;

	/**
	 * On leaving the sign-up screen, a running countdown is saved with the moment it was saved, so
	 * the next visit goes on from there. A full or ended countdown is not saved.
	 */
	class NewUserBackHandler extends Handler {
		final LoginActivityNewUser activity;

		NewUserBackHandler(LoginActivityNewUser activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (activity.countdownMillis != 3 * 60 * 1000L && activity.countdownMillis > 0) {
				if (activity.saveModel == null) {
					activity.saveModel = new SaveModel();
				}
				activity.saveModel.default_system_time = System.currentTimeMillis();
				activity.saveModel.default_time = activity.countdownMillis;
				CacheStore.save(activity.saveModelKey, activity.saveModel);
				Logger.debug("fange", "返回～～～sm value。。。:" + activity.countdownMillis);
			}
		}
	}
