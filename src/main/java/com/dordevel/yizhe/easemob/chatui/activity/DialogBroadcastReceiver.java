/*
 * Logs a debug line for any broadcast it receives, with no action check, and sends message 2 to
 * the activity's handler. In DialogHandler, that message hides the loading view and finishes the
 * activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordevel.yizhe.util.Logger;

class DialogBroadcastReceiver extends  BroadcastReceiver{
		final DialogNoBackgroundActivity activity;
		
		DialogBroadcastReceiver(DialogNoBackgroundActivity activity){
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug("doctor", "接收到了广播", null);
			activity.handler.sendEmptyMessage(2);
				
		}
	}
