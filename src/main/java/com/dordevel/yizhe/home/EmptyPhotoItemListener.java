/*
 * An item action listener that ignores every action; onItemAction does nothing.
 */
package com.dordevel.yizhe.home;

import android.view.View;

class EmptyPhotoItemListener implements PatientDataActivity.ItemActionListener {
    EmptyPhotoItemListener() {
    }

    public void onItemAction(View paramView, int paramInt) {
    }
}
