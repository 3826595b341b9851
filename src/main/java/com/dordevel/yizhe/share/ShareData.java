package com.dordevel.yizhe.share;

import java.io.Serializable;

/**
 * What a share carries beside its picture, title and link: its text.
 */
public class ShareData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String content;
}
