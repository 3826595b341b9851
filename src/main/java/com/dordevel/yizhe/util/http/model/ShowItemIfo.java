package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

/**
 * The id and time of one list item, the paging cursor that BaseRequest sends with getUp and
 * getNext.
 */
public class ShowItemIfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public long time;

	public ShowItemIfo(String id, long time) {
		this.id = id;
		this.time = time;
	}
}
