/*
 * Forwards a tap on a grid item to IndexCalendarActivity.openPhotoPreview with the tapped adapter
 * position, ignoring the view and the row id.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;
import android.widget.AdapterView;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {

    final IndexCalendarActivity activity;

    CalendarItemClickListener(IndexCalendarActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openPhotoPreview(position);
    }
}
