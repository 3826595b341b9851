package com.dordevel.yizhe.home.view;

/**
 * One row of a title bar's popup menu: an id, an icon (0 for none) and the text.
 */
public class PopupMenuItem {
	private int id;
	private int iconResId;
	private String name;

	public PopupMenuItem(int id, int iconResId, String name) {
		this.id = id;
		this.iconResId = iconResId;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getIconResId() {
		return iconResId;
	}
}
