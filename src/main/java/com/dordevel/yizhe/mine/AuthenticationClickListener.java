/*
 * Click handler that opens the authentication request screen by passing the AuthenticationActivity
 * it was built with to RequestAuthenticationActivity.start.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

    class AuthenticationClickListener implements View.OnClickListener {
        
        final AuthenticationActivity activity;

        AuthenticationClickListener(AuthenticationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
        	RequestAuthenticationActivity.start(activity);
        }
    }
