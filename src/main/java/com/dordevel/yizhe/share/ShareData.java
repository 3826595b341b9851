package com.dordevel.yizhe.share;

import java.io.Serializable;

/**
 * What a share carries besides its title, link and picture.
 */
public class ShareData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String content;
}
