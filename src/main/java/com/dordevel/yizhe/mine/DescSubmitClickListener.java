/*
 * On tap, sends the text of the activity's description field as the desc parameter of an
 * AdvantageRequest, with a DescLoadListener handling progress and the reply.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

import com.dordevel.yizhe.util.http.request.AdvantageRequest;

class DescSubmitClickListener implements View.OnClickListener {

	final PersonalActivity activity;

	DescSubmitClickListener(final PersonalActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		AdvantageRequest request = new AdvantageRequest();
		
		request.getParams().put("desc", activity.descView.getText().toString());
		request.setLoadListener(new DescLoadListener(this));

		request.reload();

	}

}
