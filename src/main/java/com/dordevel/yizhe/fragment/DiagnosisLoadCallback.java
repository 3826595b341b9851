/*
 * Handles the diagnosis tree request for DiagnosisFragment: on success with data it stores the
 * tree, loads it into the result adapter and attaches that adapter to the list; start and error
 * are ignored.
 */
package com.dordevel.yizhe.fragment;

import android.util.Log;

import com.dordevel.yizhe.util.http.model.DiagnosisResultModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class DiagnosisLoadCallback implements BaseRequest.LoadListener<DiagnosisResultModel> {
    final DiagnosisFragment fragment;

    DiagnosisLoadCallback(DiagnosisFragment diagnosisFragment) {
        this.fragment = diagnosisFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int pageFlag, int retCode, String msg) {
    }

    @Override
    public void onSuccess(int pageFlag, DiagnosisResultModel info) {
        Log.d("sssssssssss", "onLoadEnd obj =" + info);

        if (info != null && info.data != null) {
            fragment.treatTree = info.data;
            fragment.resultAdapter.setData(info.data);
            // Reattaching the adapter after setData makes the list rebind with the new tree.
            fragment.listView.setAdapter(fragment.resultAdapter);
        }
    }
}
