/*
 * Dialog button handler that sends a cancel-share request for one share id and passes the reply to
 * CancelShareListener, which updates the edit-patient screen.
 */
package com.dordevel.yizhe.home;

import android.content.DialogInterface;

import com.dordevel.yizhe.util.http.request.CancelShareRequest;

class CancelShareClickListener implements DialogInterface.OnClickListener {
	final EditPatientActivity	activity;
	private final String		shareId;

	CancelShareClickListener(EditPatientActivity activity, String shareId) {
		this.activity = activity;
		this.shareId = shareId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CancelShareRequest request = new CancelShareRequest();
		request.cancelShare("id", shareId);
		request.setLoadListener(new CancelShareListener(this, shareId));
		// The listener is set before reload starts the request, and the dialog closes right away
		// instead of waiting for the reply.
		request.reload();
		dialog.dismiss();
	}
}
