/*
 * Submit-button handler that copies the text of the activity's contentEdit into uploadId and,
 * unless that text is blank, hands off to the activity's collectPendingPaths.
 */
package com.dordevel.yizhe.mine;

import android.view.View;
import android.widget.Toast;

import com.dordevel.yizhe.util.DateTimeUtils;

class RequestAuthSubmitClickListener implements View.OnClickListener
    {
    	final RequestAuthenticationActivity activity;

    	RequestAuthSubmitClickListener(RequestAuthenticationActivity activity) {
    		this.activity = activity;
    	}

        @Override
        public void onClick(View v) {
        	activity.uploadId = (activity.contentEdit.getText()).toString();
        	// A blank entry shows a long toast and stops there, leaving uploadId set to the blank
        	// text.
        	if (DateTimeUtils.isBlank(activity.uploadId)) {
        		Toast.makeText(activity.getApplicationContext(), "\u8bf7\u5148\u8f93\u5165\u4fee\u6539\u7406\u7531\uff01", Toast.LENGTH_LONG).show();
        		return;
        	}
            activity.collectPendingPaths();
        }
    }
