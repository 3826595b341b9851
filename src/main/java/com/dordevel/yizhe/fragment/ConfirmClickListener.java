/*
 * Handles the confirm button of the diagnosis dialog: reads the list choice and tags that
 * ItemClickListener and TagClickListener left in DiagnosisDialogHelper's static fields, reports
 * them to the listener and closes the dialog.
 */
package com.dordevel.yizhe.fragment;

import android.app.Dialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    private final DiagnosisFragment.OnResultSelectListener listener;
    private final Dialog dialog;

    ConfirmClickListener(DiagnosisFragment.OnResultSelectListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    // 确定
    @Override
    public void onClick(View v) {
        // With no tags the third argument is "", which DiagnosisSelectListener treats as no
        // bracketed suffix.
        if (DiagnosisDialogHelper.selectedTags.isEmpty()) {
            listener.onAction(DiagnosisDialogHelper.selectedView, DiagnosisDialogHelper.selectedValue, "");
            dialog.dismiss();
            return;
        }


        String value = "";
        // Each tag is prefixed with "、" and the leading one removed, e.g. tags [B, A] give "、B、A"
        // then "B、A"; tags are newest first because TagClickListener inserts at index 0.
        for (String tagValue : DiagnosisDialogHelper.selectedTags) {
            value += "、" + tagValue;
        }
        value = value.replaceFirst("、", "");
        listener.onAction(DiagnosisDialogHelper.selectedView, DiagnosisDialogHelper.selectedValue, value);
        dialog.dismiss();
    }
}
