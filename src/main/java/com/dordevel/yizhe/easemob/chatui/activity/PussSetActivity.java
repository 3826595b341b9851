/*
 * Mirrors three checkboxes onto one MessageConfig. onCreate loads the config, falling back to a
 * new one when none is stored, and sets the boxes before attaching listeners. Every change then
 * copies all three boxes back and saves the whole config.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.mine.MessageConfig;
import com.dordevel.yizhe.prefs.AppSettings;

/**
 * Push settings: new-message notices, sound and vibration, read from and saved to the user's
 * MessageConfig in AppSettings on every change.
 */
public class PussSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private MessageConfig config;
	private CheckBox notifyBox;
	private CheckBox soundBox;
	private CheckBox vibrateBox;

	public static void start(Context context) {
		Intent intent = new Intent(context, PussSetActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puss_set_activity);
		config = AppSettings.getInstance(this).getMessageConfig();
		if (config == null) {
			config = new MessageConfig();
		}
		notifyBox = (CheckBox) findViewById(R.id.notify_checkbox);
		soundBox = (CheckBox) findViewById(R.id.sound_checkbox);
		vibrateBox = (CheckBox) findViewById(R.id.vibrate_checkbox);
		// The boxes are set before the listeners are attached below, so this initial state does
		// not trigger a save.
		notifyBox.setChecked(config.notify);
		soundBox.setChecked(config.sound);
		vibrateBox.setChecked(config.vibrate);
		notifyBox.setOnCheckedChangeListener(this);
		soundBox.setOnCheckedChangeListener(this);
		vibrateBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// All three values are read from the boxes rather than from buttonView alone, so one
		// handler serves every box and the saved config always matches the screen.
		config.notify = notifyBox.isChecked();
		config.sound = soundBox.isChecked();
		config.vibrate = vibrateBox.isChecked();
		AppSettings.getInstance(this).setMessageConfig(config);
	}
}
