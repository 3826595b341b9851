/*
 * Click handler for one row of the medicine list, with its position fixed when the listener is
 * created. It toggles the row's flg flag and redraws the list.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

class MedicineItemClickListener implements View.OnClickListener {
    final MedicineListActivity.MedicineAdapter parent;

    private final int position;

    MedicineItemClickListener(MedicineListActivity.MedicineAdapter medicineAdapter, int i){
        parent = medicineAdapter;
        position = i;
    }
    
    @Override
    public void onClick(View arg0) {
        // Rows with a null or empty history do nothing, so flg only changes on rows that have
        // history.
        if (parent.drugs.get(position).history == null || parent.drugs.get(position).history.isEmpty()) {
            return;
        } else {
            if (parent.drugs.get(position).flg) {
                parent.drugs.get(position).flg = false;
            } else {
                parent.drugs.get(position).flg = true;
            }
            parent.notifyDataSetChanged();
        }
    }
}
