/*
 * Click handler that sends the typed advice text together with the activity's pid through a
 * SendAdviceRequest; SendAdviceLoadListener handles the response.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.dordevel.yizhe.util.http.request.SendAdviceRequest;

class SendAdviceClickListener implements View.OnClickListener {
    final SendAdviceActivity outer;

    SendAdviceClickListener(SendAdviceActivity activity) {
        outer = activity;
    }

    @Override
    public void onClick(View v) {

        // Unlike saving a template, the text is not checked, so an empty message is sent as it is.
        String message = outer.messageView.getText().toString();

        SendAdviceRequest send = new SendAdviceRequest();
        RequestParams params = send.getParams();
        params.add("pid", outer.pid);
        params.add("str", message);

        send.setLoadListener(new SendAdviceLoadListener(this));
        send.reload();
    }
}
