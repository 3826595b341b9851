/*
 * Debug settings screen whose checkbox shows and edits the "m2_env_test" flag in the shared config
 * store.
 */
package com.dordevel.yizhe.mine;

import android.os.Bundle;
import android.widget.CheckBox;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.config.SharedPrefsConfigStore;

public class TestSettingsActivity extends BaseActivity {

	private CheckBox m2Checkbox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_settings_test_activity);

		findViewById(R.id.back).setOnClickListener(new TestSettingsFinishListener(this));

		m2Checkbox = (CheckBox) findViewById(R.id.m2_checkbox);
		// The store is opened on first use, before any value is read.
		if (!SharedPrefsConfigStore.getInstance(this).isOpened()) {
			SharedPrefsConfigStore.getInstance(TestSettingsActivity.this).open();
		}
		// An absent key reads as false, leaving the checkbox unchecked.
		boolean isM2 = SharedPrefsConfigStore.getInstance(TestSettingsActivity.this).getBoolean("m2_env_test", false);
		m2Checkbox.setChecked(isM2);

		m2Checkbox.setOnCheckedChangeListener(new TestSettingsCheckedListener(this));
    }
}
