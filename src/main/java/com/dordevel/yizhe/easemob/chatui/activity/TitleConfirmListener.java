package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;
import android.widget.EditText;

/**
 * OK in the title dialog of a new advice: the typed title goes out with the advice, as a custom
 * one without a template.
 */
class TitleConfirmListener implements View.OnClickListener {
    final AndNewAdviceActivity activity;
    private final EditText titleEdit;

    TitleConfirmListener(AndNewAdviceActivity activity, EditText titleEdit) {
        this.activity = activity;
        this.titleEdit = titleEdit;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.sendAdvice("", titleEdit.getText().toString(), 1);
    }
}
