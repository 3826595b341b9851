/*
 * Empties GroupsActivity's search field, then calls its onResume so the activity reruns its resume
 * logic with the cleared text.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    ClearSearchClickListener(GroupsActivity activity){
        this.activity=activity;
    }

    final GroupsActivity activity;

    @Override
    public void onClick(View view) {
        activity.searchField.setText("");
        activity.onResume();
    }

}
