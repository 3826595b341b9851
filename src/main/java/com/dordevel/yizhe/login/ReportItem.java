package com.dordevel.yizhe.login;

import java.io.Serializable;

/**
 * One report of a doctor's profile: its title, the page it opens and its picture.
 */
public class ReportItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;
	public String url;
	public String image;

	public ReportItem() {
	}
}
