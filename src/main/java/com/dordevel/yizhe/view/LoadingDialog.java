package com.dordevel.yizhe.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.dordevel.yizhe.R;

/**
 * A small modal dialog with a spinner, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}

	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context);
	}

	public static LoadingDialog createDialog(Context context) {
		return create(context);
	}
}
