/*
 * Click handler that finishes the RequestAuthenticationActivity it holds, so a tap on its view
 * closes the authentication request screen.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class RequestAuthFinishClickListener implements View.OnClickListener
    {
        final RequestAuthenticationActivity activity;

        RequestAuthFinishClickListener(RequestAuthenticationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
