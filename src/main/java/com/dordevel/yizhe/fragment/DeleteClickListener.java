/*
 * Opens a confirmation dialog when a diagnosis tag's delete control is clicked; the actual removal
 * happens only in ConfirmDeleteListener on the positive button.
 */
package com.dordevel.yizhe.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.dordevel.yizhe.widget.TagView;

class DeleteClickListener implements View.OnClickListener {
    final DiagnosisFragment fragment;

    private final TagView tagView;
    private final String content;

    DeleteClickListener(DiagnosisFragment diagnosisFragment, TagView tagView, String content) {
        this.fragment = diagnosisFragment;
        this.tagView = tagView;
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        // The tag view and text are handed on so the confirm step removes exactly this entry; the
        // negative button has no listener, so it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity()).setMessage("确定删除此条诊断信息？").setPositiveButton("确定", new ConfirmDeleteListener(this, tagView, content)).setNegativeButton("取消", null)
                .create();
        dialog.show();
    }
}
