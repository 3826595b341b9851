/*
 * Shows the current user's certification state from the cached user info, and wires the cancel and
 * request buttons to listener objects that receive this activity.
 */
package com.dordevel.yizhe.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.UserProfile;

public class AuthenticationActivity extends BaseActivity {
    private TextView statusText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity);
        findViewById(R.id.cancel).setOnClickListener(new AuthFinishClickListener(this));
        findViewById(R.id.request).setOnClickListener(new AuthenticationClickListener(this));
        statusText = (TextView) findViewById(R.id.bqp_tv);
        try {
            final UserProfile currentUser = LoginManager.getCurrentUser();
            final UserInfo host = currentUser.getUserInfo();
            // 0 replaces the status text with a not-yet-certified message, 1 only makes the view
            // visible, and any other value leaves the layout's defaults.
            switch (host.isauth) {
                case 0:
                    statusText.setText("您暂时还没有通过兵器谱认证！");
                    break;
                case 1:
                    statusText.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            // Reached if no user info is loaded, leaving the screen with its default text.
            e.printStackTrace();
        }
    }
}
