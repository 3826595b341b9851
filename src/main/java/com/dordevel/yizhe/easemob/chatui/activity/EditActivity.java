/*
 * Lets the user edit one text value: an optional title and starting text come from the title and
 * data extras, and save returns the edited text under data with RESULT_OK, then closes.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordevel.yizhe.R;

public class EditActivity extends BaseActivity {
    private EditText editText;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.activity_edit);

        editText = (EditText) findViewById(R.id.edittext);

        String title = getIntent().getStringExtra("title");
        String data = getIntent().getStringExtra("data");

        if (title != null)
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        if (data != null)
            editText.setText(data);
        // Puts the cursor at the end; with no starting text the length is 0.
        editText.setSelection(editText.length());
    }

    /**
     * Takes a View so it can act as a click handler; the view itself is not used.
     */
    public void save(View view) {
        setResult(RESULT_OK, new Intent().putExtra("data", editText.getText().toString()));
        finish();
    }

}
