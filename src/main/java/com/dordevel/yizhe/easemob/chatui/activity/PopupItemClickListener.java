/*
 * Item listener for the history fragment's popup menu. It passes the tapped position and the
 * matching PopupMenuItem, taken from the list given at construction, to onMenuClicked, then
 * dismisses the popup.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dordevel.yizhe.home.view.PopupMenuItem;

import java.util.List;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final ChatAllHistoryFragment fragment;
    private final List popupItems;

    PopupItemClickListener(ChatAllHistoryFragment fragment, List list) {
        this.fragment = fragment;
        popupItems = list;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // The list must line up with the adapter's positions, and each element must be a
        // PopupMenuItem or the cast throws.
        fragment.onMenuClicked(position, (PopupMenuItem) popupItems.get(position));
        // A failure while dismissing is printed and swallowed, so it cannot escape the click
        // callback after the menu action has run.
        try {
            fragment.moreMenuPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
