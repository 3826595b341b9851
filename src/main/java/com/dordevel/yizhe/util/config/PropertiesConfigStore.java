/*
 * Keeps key-value settings in a private app file named config.properties, loaded once into a
 * cached Properties object on first access. Every write stores the whole cached set back to that
 * file. open copies the entries of a classpath resource over the cached ones and then sets
 * assetsload, whose save also persists the copied entries; isOpened reports that flag.
 */
package com.dordevel.yizhe.util.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

public class PropertiesConfigStore implements ConfigStore {

	private static PropertiesConfigStore instance;
	private Context context;
	private String assetPath = "/assets/config.properties";
	private String fileName = "config.properties";
	private Properties props;

	private PropertiesConfigStore(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first call is kept for the life of the singleton, and contexts passed
	 * later are ignored.
	 */
	public static PropertiesConfigStore getInstance(Context context) {
		if (instance == null) {
			synchronized (PropertiesConfigStore.class) {
				if (instance == null)
					instance = new PropertiesConfigStore(context);
			}
		}
		return instance;
	}

	private void saveProperties(Properties props) {
		try {
			// MODE_PRIVATE replaces the file, so the full set is written each time; a write error
			// is only printed, and the value stays in memory.
			OutputStream outputStream = context.openFileOutput(
					this.fileName, Context.MODE_PRIVATE);// 私有
			props.store(outputStream, null);
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Properties getProperties() {
		if (props == null)
			props = loadProperties();
		return props;
	}

	private Properties loadProperties() {
		Properties props = new Properties();
		InputStream inputStream;
		try {
			// On first run the file is absent, so the error is printed and an empty set is
			// returned, which getProperties then caches.
			inputStream = context.openFileInput(this.fileName);
			props.load(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return props;
	}

	@Override
	public int getInt(String key,int defaultValue) {
		try {
			// A missing key reads as "", which fails to parse, so the default is returned; a
			// stored "42" returns 42.
			defaultValue = Integer.valueOf(this.readString(key, ""));
		} catch (Exception e) {
		}
		return defaultValue;
	}

	@Override
	public void open() {
		InputStream in = null;
		Properties props = new Properties();
		try {
			in = PropertiesConfigStore.class.getResourceAsStream(assetPath);
		} catch (Exception e) {
		}

		try {
			if (in != null) {
				// 写入assetPath属性文件内容到properties中
				props.load(in);
				Enumeration<?> e = props.propertyNames();
				Properties prop2 = getProperties();
				if (e.hasMoreElements()) {
					while (e.hasMoreElements()) {
						String key = (String) e.nextElement();
						String value = props.getProperty(key);
						prop2.setProperty(key, value);
					}
				}
			}
			// This is reached even when the resource was not found, so the store counts as opened
			// with nothing copied.
			this.setBoolean("assetsload", true);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setBoolean(String key, Boolean value) {
		// A null value becomes the text "null", which getBoolean later parses as false.
		this.putString(key, String.valueOf(value));

	}

	public void setString(String key, String value) {
		// A null value is ignored; it never removes a key.
		if (value != null) {
			Properties props = getProperties();
			props.setProperty(key, value);
			saveProperties(props);
		}
	}

	@Override
	public Boolean isOpened() {
		return this.getBoolean("assetsload", false);
	}

	/**
	 * 提供对str的统一操作方法
	 * 
	 * @param key
	 * @param value
	 */
	public void putString(String key, String value) {
		this.setString(key, value);
	}

	@Override
	public boolean getBoolean(String key, Boolean defaultValue) {
		boolean result;
		try {
			// A missing key yields the given default.
			String value = this.readString(key, null);
			// A null default makes a missing key return false, and any stored text other than
			// true, in any letter case, reads as false.
			result = value != null ? Boolean.parseBoolean(value) : Boolean.TRUE.equals(defaultValue);
		} catch (Exception e) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * 获取properties里属性值
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public String getString(String key, String defaultValue) {
		Properties prop = getProperties();
		return prop.getProperty(key, defaultValue);
	}

	public String readString(String key, String defaultValue) {
		return this.getString(key, defaultValue);
	}

}
