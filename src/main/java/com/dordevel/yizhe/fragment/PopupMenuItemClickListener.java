/*
 * Forwards a tap on a row of the "+" popup to PatientFragment.onMenuItemClick with the row's
 * position and the PopupMenuItem at that index of menus, so menus has to list the rows in the
 * popup's order.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dordevel.yizhe.home.view.PopupMenuItem;

import java.util.List;

/**
 * A row of the "+" popup was picked.
 */
class PopupMenuItemClickListener implements AdapterView.OnItemClickListener {
	final PatientFragment fragment;
	private final List<PopupMenuItem> menus;

	PopupMenuItemClickListener(PatientFragment fragment, List<PopupMenuItem> menus) {
		this.fragment = fragment;
		this.menus = menus;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.onMenuItemClick(position, menus.get(position));
	}
}
