/*
 * Records the clicked row of the diagnosis dialog's child list into DiagnosisDialogHelper's static
 * fields and highlights it; ConfirmClickListener later reads these values.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener{
    private final DiagnosisFragment.OnResultSelectListener listener;
    private final DiagnosisDialogHelper.SingleChoiceAdapter adapter;

    ItemClickListener(DiagnosisFragment.OnResultSelectListener listener, DiagnosisDialogHelper.SingleChoiceAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Compares by reference: the padding row createDialog adds is the "" literal, so clicking
        // it changes nothing; a null listener also disables selection.
        if (listener != null && adapter.getItem(position) != "") {
            DiagnosisDialogHelper.selectedView = view;
            DiagnosisDialogHelper.selectedValue = adapter.getItem(position);
            adapter.setSelectedPosition(position);
        }
    }
}
