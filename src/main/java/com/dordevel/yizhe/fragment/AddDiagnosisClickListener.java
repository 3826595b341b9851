/*
 * Validates the text typed into a diagnosis input and hands it to the owning DiagnosisFragment
 * when the add button is clicked.
 */
package com.dordevel.yizhe.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class AddDiagnosisClickListener implements View.OnClickListener{
    final DiagnosisFragment fragment;
    private final EditText input;

    AddDiagnosisClickListener(DiagnosisFragment diagnosisFragment, EditText input) {
        this.fragment = diagnosisFragment;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        // Surrounding whitespace is stripped first, so an input of only spaces counts as empty and
        // triggers the first toast.
        String content = input.getEditableText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(fragment.getActivity(), "请输入诊断内容", Toast.LENGTH_LONG).show();
        } else if (content.contains("#")) {
            Toast.makeText(fragment.getActivity(), "诊断内容不能包含“#”", Toast.LENGTH_LONG).show();
        } else {
            // Only reached for non-empty text without "#"; the field is cleared afterwards so the
            // next entry starts blank.
            fragment.addResult(content);
            input.setText("");
        }
    }
}
