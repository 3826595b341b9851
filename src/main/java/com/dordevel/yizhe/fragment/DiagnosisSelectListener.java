/*
 * Turns a confirmed dialog choice into a result entry: the value alone, or the value plus the tag
 * text in brackets, e.g. "X" with "A、B" becomes "X (A、B)", then adds it to the fragment and
 * refreshes its adapter.
 */
package com.dordevel.yizhe.fragment;

import android.text.TextUtils;
import android.view.View;

class DiagnosisSelectListener implements DiagnosisFragment.OnResultSelectListener {
    final DiagnosisFragment fragment;

    DiagnosisSelectListener(DiagnosisFragment diagnosisFragment) {
        this.fragment = diagnosisFragment;
    }

    @Override
    public void onAction(View view, String value, String keyMean) {
        String v = value;
        if (!TextUtils.isEmpty(keyMean)) {
            v += " (" + keyMean + ")";
        }
        fragment.addResult(v);
        fragment.resultAdapter.notifyDataSetChanged();
    }
}
