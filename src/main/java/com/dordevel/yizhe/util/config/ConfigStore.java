/*
 * Config store contract: open first, then read ints and booleans or write booleans.
 */
package com.dordevel.yizhe.util.config;

public interface ConfigStore {
	public int getInt(String key,int defaultValue);
	public void open();
	public void setBoolean(String key, Boolean value);
	public Boolean isOpened();
	public boolean getBoolean(String key, Boolean defaultValue);
}
