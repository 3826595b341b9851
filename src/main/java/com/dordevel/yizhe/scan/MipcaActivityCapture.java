// Stand-in for the QR code scanner: the camera is a device that is not here, so this screen takes
// the code's text as typed and returns it to the caller as the "result" extra, as a scan would.
package com.dordevel.yizhe.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 扫一扫: started for request code 1; answers RESULT_OK with the code's text in "result".
 */
public class MipcaActivityCapture extends Activity implements View.OnClickListener {
	private EditText codeText;

	public static void start(Activity activity) {
		activity.startActivityForResult(new Intent(activity, MipcaActivityCapture.class), 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("扫一扫");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		codeText = new EditText(this);
		codeText.setHint("二维码内容");
		layout.addView(codeText);
		Button doneButton = new Button(this);
		doneButton.setText("确定");
		doneButton.setOnClickListener(this);
		layout.addView(doneButton);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		setResult(RESULT_OK, new Intent().putExtra("result", codeText.getText().toString()));
		finish();
	}
}
