/*
 * Empties the text of the EditText given at construction each time the view this listener is
 * attached to is clicked, editing the field's existing Editable in place.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements View.OnClickListener {
    private final EditText editText;
    final SearchAdapter owner;

    ClearTextListener(SearchAdapter paramSearchAdapter, EditText paramEditText)
    {
        this.owner = paramSearchAdapter;
        this.editText = paramEditText;
    }

    public void onClick(View v)
    {
        this.editText.getText().clear();
    }
}
