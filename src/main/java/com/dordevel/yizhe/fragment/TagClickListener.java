/*
 * Toggles a property tag in the diagnosis dialog between selected and unselected, updating its
 * look and DiagnosisDialogHelper.selectedTags, which ConfirmClickListener joins into the result
 * suffix.
 */
package com.dordevel.yizhe.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.R;

class TagClickListener implements View.OnClickListener{
    private final String tag;
    private final TextView view;

    TagClickListener(String tag, TextView view) {
        this.tag = tag;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Records the last tag clicked, on both select and deselect.
        DiagnosisDialogHelper.selectedItem = tag;
        if (!DiagnosisDialogHelper.selectedTags.contains(tag)) {
            view.setBackgroundResource(R.drawable.button_selector_selected_shape);
            // -1 is opaque white as an ARGB int.
            view.setTextColor(-1);
            // Inserted at the front, so the joined text lists the most recently chosen tag first.
            DiagnosisDialogHelper.selectedTags.add(0, tag); // 选中的数据集
        } else {
            DiagnosisDialogHelper.selectedTags.remove(tag); // 取消选中
            view.setTextColor(Color.rgb(41, 88, 122));
            view.setBackgroundResource(R.drawable.button_bg);
        }
    }
}
