/*
 * Keeps settings in the private SharedPreferences file config.preferences, which open makes
 * available. Until open succeeds, reads return the given default and isOpened is false.
 */
package com.dordevel.yizhe.util.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsConfigStore implements ConfigStore {
	private static ConfigStore instance;
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor = null;
	private String fileName = "config.preferences";
	private Boolean opened = false;

	private SharedPrefsConfigStore(Context context) {
		this.context = context;
	}

	/**
	 * Returns the first instance created, and contexts passed later are ignored.
	 */
	public static ConfigStore getInstance(Context context) {
		if (instance == null) {
			synchronized (SharedPrefsConfigStore.class) {
				if (instance == null)
					instance = new SharedPrefsConfigStore(context);
			}
		}
		return instance;
	}

	@Override
	public int getInt(String key,int defaultValue) {
		return prefs!=null?prefs.getInt(key, defaultValue):defaultValue;
	}
	@Override
	public void open() {
		try {
			prefs = context.getSharedPreferences(this.fileName, Context.MODE_PRIVATE);
			editor = prefs.edit();
			// This is set only after both the preferences and the editor exist.
			opened = true;
		} catch (Exception e) {
			opened = false;
		}
	}

	@Override
	public void setBoolean(String key, Boolean value) {
		// Uses the editor created by open, so open must have run first; commit writes to storage
		// synchronously before returning.
		editor.putBoolean(key, value);
		editor.commit();
	}

	@Override
	public Boolean isOpened() {
		
		return this.opened;
	}

	@Override
	public boolean getBoolean(String key, Boolean defaultValue){
		return prefs==null?defaultValue:prefs.getBoolean(key, defaultValue);	
	}

}
