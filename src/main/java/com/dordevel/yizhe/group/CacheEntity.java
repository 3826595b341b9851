package com.dordevel.yizhe.group;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One cached server answer: the serialized model under its request's cache key.
 */
@DatabaseTable
public class CacheEntity {

	@DatabaseField(id = true, columnName = "key")
	private String key;

	@DatabaseField(dataType = DataType.LONG_STRING)
	public String value;

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
