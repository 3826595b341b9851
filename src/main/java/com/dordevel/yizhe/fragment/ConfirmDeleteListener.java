/*
 * Positive-button handler of the delete confirmation built by DeleteClickListener; it reaches the
 * DiagnosisFragment through the parent listener.
 */
package com.dordevel.yizhe.fragment;

import android.content.DialogInterface;

import com.dordevel.yizhe.widget.TagView;

class ConfirmDeleteListener implements DialogInterface.OnClickListener{
    final DeleteClickListener parent;

    private final TagView tagView;
    private final String content;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener, TagView tagView, String content) {
        this.parent = deleteClickListener;
        this.tagView = tagView;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Removes the tag view from the result layout and the content string from the fragment's
        // results, then refreshes the adapter so the list matches.
        parent.fragment.resultLayout.removeView(tagView);
        parent.fragment.results.remove(content);
        parent.fragment.resultAdapter.notifyDataSetChanged();
    }
}
