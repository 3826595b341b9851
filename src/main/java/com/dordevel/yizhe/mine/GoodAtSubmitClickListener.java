/*
 * On click, builds a new AdvantageRequest, puts the current text of the activity's advantageText
 * field under the "advantage" parameter, attaches a GoodAtSubmitLoadListener and starts it with
 * reload.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

import com.dordevel.yizhe.util.http.request.AdvantageRequest;

class GoodAtSubmitClickListener implements View.OnClickListener {
    final GoodAtActivity activity;
    
    GoodAtSubmitClickListener(GoodAtActivity goodAtActivity) {
        activity = goodAtActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        AdvantageRequest request = new AdvantageRequest();
        
        // The text is read at click time, so an empty field is sent as an empty string.
        request.getParams().put("advantage", activity.advantageText.getText().toString());
        
        request.setLoadListener(new GoodAtSubmitLoadListener(this));

        request.reload();
    }
}
