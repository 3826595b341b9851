/*
 * Passes a picked popup row to HomeTitleView's menuListener with its position and the
 * PopupMenuItem at that index of menuItems; with no listener set, the tap is dropped.
 */
package com.dordevel.yizhe.home.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * A popup menu row was picked: the title bar's menu listener hears which.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final HomeTitleView titleView;
	private final List<PopupMenuItem> menuItems;

	MenuItemClickListener(HomeTitleView titleView, List<PopupMenuItem> menuItems) {
		this.titleView = titleView;
		this.menuItems = menuItems;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// menuListener is read on each tap, so a listener set after this object was built is still
		// used.
		if (titleView.menuListener != null) {
			titleView.menuListener.onMenuItemSelected(position, menuItems.get(position));
		}
	}
}
