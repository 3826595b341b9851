/*
 * Lets the user type a note for a patient and sends it as either a shorthand entry or a case-log
 * entry, depending on the request type passed to start. start uses that same value as the request
 * code, so the caller's onActivityResult sees 13 or 14. save rejects empty text, builds the
 * matching request with this activity as its listener, and shows a progress dialog.
 */
package com.dordevel.yizhe.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.request.AddCaseLogRequest;
import com.dordevel.yizhe.util.http.request.AddShorthandRequest;
import com.dordevel.yizhe.util.http.request.Reloadable;

/**
 * 添加病历笔记、病例笔记
 */
public class EditTextActivity extends BaseActivity {

    private EditText resultEditText;
    private String patientId;
    ProgressDialog progressDialog;
    
	public static void start(Activity context, String patientId, int requestType) {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_REQUEST_ID", patientId);
		intent.putExtra("EXTRA_REQUEST_TYPE", requestType);
		intent.setClass(context, EditTextActivity.class);
		context.startActivityForResult(intent, requestType);
	}

    /**
     * 14 sends a case log and is the default when the extra is missing; 13 sends a shorthand.
     */
    protected int requestType = 14;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        patientId = null;
        if (intent != null) {
        	patientId = intent.getStringExtra("EXTRA_REQUEST_ID");
        	requestType = intent.getIntExtra("EXTRA_REQUEST_TYPE", 14);
        }
        
        // Without a patient id no layout is set, so resultEditText stays null.
        if (TextUtils.isEmpty(patientId)) {
        	return;
        }
        
        setContentView(R.layout.activity_edit_text);
    	
		findViewById(R.id.back_tv).setVisibility(View.GONE);
    	findViewById(R.id.back_cancle).setVisibility(View.VISIBLE);
    
    	
        resultEditText = (EditText) findViewById(R.id.edit_note);
    }

	@Override
	public void save(View v) {
		String noteString = resultEditText.getEditableText().toString();
		// Only zero-length text is rejected; whitespace-only text passes and is sent.
		if (TextUtils.isEmpty(noteString)) {
			Toast.makeText(this, "请输入内容！", Toast.LENGTH_LONG).show();
		} else {
			Reloadable request = null;
			
			switch (requestType) {
			case 13:
				AddShorthandRequest shorthandRequest = new AddShorthandRequest();
				shorthandRequest.addShorthand(patientId, noteString);
				request = shorthandRequest;
				break;
			case 14:
				AddCaseLogRequest caseLogRequest = new AddCaseLogRequest();
				caseLogRequest.addLog(patientId, noteString);
				request = caseLogRequest;
				break;
			default:
				break;
			}
			
			// Any type other than 13 or 14 leaves request null, so nothing is sent.
			if (request != null) {
				request.setLoadListener(new EditTextResultListener(this));
				request.reload();
			}
			
			try {
				progressDialog = ProgressDialog.show(this, "正在保存", "请稍等...", true, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
