/*
 * Dialog button handler that just closes the dialog it was clicked in and leaves the activity
 * untouched.
 */
package com.dordevel.yizhe.home;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final EditPatientActivity	activity;

	DismissClickListener(EditPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
