/*
 * Writes each checked-state change of the toggle to DemoApplication's preferences as the boolean
 * "m2_env_test", so the latest state is the one that is stored.
 */
package com.dordevel.yizhe.mine;

import android.widget.CompoundButton;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;

class TestSettingsCheckedListener implements CompoundButton.OnCheckedChangeListener
    {
    	final TestSettingsActivity activity;
    	
    	TestSettingsCheckedListener(TestSettingsActivity activity) {
    		this.activity = activity;
    	}

        @Override   
        public void onCheckedChanged(CompoundButton arg0, boolean checked) {
            DemoApplication.getInstance().getPreferences().setBoolean("m2_env_test", checked);
        }
    }
