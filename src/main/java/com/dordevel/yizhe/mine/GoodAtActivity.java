/*
 * Shows the current user's advantage text from the cached user info. It can also fetch fresh user
 * info for the logged-in uid through UserInfoLoader, with a response handler bound to this
 * activity.
 */
package com.dordevel.yizhe.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.util.http.request.UserInfoLoader;

public class GoodAtActivity extends BaseActivity {

    RelativeLayout downloadingLayout;
    TextView advantageText;

    final void loadAdvantage() {
        UserInfoLoader loader = new UserInfoLoader();
        final UserProfile tmpProfile = LoginManager.getCurrentUser();
        // Throws if the profile has no auth token, since getUserId is called on it directly.
        final String uid = tmpProfile.getAuthToken().getUserId();
        loader.fetchUserInfoWithCallback(this, uid, new GoodAtUserInfoResponseHandler(this));
    }

    /**
     * The context must be an Activity; any other context fails at the cast.
     */
    public static void start(final Context context) {
        final Intent intent = new Intent(context, GoodAtActivity.class);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodat_activity);
        downloadingLayout = (RelativeLayout) findViewById(R.id.downloding);
        findViewById(R.id.cancel).setOnClickListener(new GoodAtCloseClickListener(this));
        findViewById(R.id.save).setOnClickListener(new GoodAtSubmitClickListener(this));
        advantageText = (TextView) findViewById(R.id.info);
        try {
            final UserProfile currentUser = LoginManager.getCurrentUser();
            final UserInfo host = currentUser.getUserInfo();
            // A missing user info throws here and is caught, leaving the view with its layout
            // text.
            advantageText.setText(host.get_advantage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
