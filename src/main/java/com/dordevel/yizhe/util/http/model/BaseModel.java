package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

/**
 * A simple object containing the basic error code and message, extended by all
 * server responses. <br/>
 * 
 * Serializable for storing in cache.
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Status code of the response, set on every server response.
	 */
	public int ret;
	/**
	 * Server message paired with ret.
	 */
	public String msg;

	public BaseModel() {
	}

	/**
	 * Defaults to null; list models such as IDsModel override it to return their first entry.
	 */
	public ShowItemIfo getFirstItem() {
		return null;
	}

	/**
	 * Defaults to null; IDsModel returns its last entry.
	 */
	public ShowItemIfo getLastItem() {
		return null;
	}
}
