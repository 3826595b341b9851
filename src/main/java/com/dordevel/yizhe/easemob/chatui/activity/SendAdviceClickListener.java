package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

import com.b.a.a.ag;
import com.dordevel.yizhe.util.http.request.SendAdviceRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class SendAdviceClickListener implements View.OnClickListener {
    final SendAdviceActivity outer;

    SendAdviceClickListener(SendAdviceActivity activity) {
        outer = activity;
    }

    @Override
    public void onClick(View v) {

        // Unlike saving a template, there is no emptiness check, so an empty message is sent as
        // is.
        String message = outer.messageView.getText().toString();

        try {
            // Same decoding as template save. On the encoding exception the raw text is sent.
            message = URLDecoder.decode(message, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        SendAdviceRequest send = new SendAdviceRequest();
        ag params = send.getParams();
        params.b("pid", outer.pid);
        params.b("str", message);

        send.setLoadListener(new SendAdviceLoadListener(this));
        send.reload();
    }
}
