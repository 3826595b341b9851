/*
 * Click handler that finishes the TestSettingsActivity it was built with, closing that screen when
 * its view is tapped.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class TestSettingsFinishListener implements View.OnClickListener
    {
    	final TestSettingsActivity activity;
    	
    	TestSettingsFinishListener(TestSettingsActivity activity) {
    		this.activity = activity;
    	}

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
