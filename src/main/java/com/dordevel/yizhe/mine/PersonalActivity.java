package com.dordevel.yizhe.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.util.http.request.UserInfoLoader;

/**
 * Edits the personal description, the counterpart of GoodAtActivity: the text goes to
 * /doctor/advantage as "desc", then the profile is fetched again.
 */
public class PersonalActivity extends BaseActivity {

    View loadingView;
    TextView descView;

    /**
     * Fetches the current user's info again; PersonalInfoResponseHandler stores it in the profile.
     */
    final void refreshDesc() {
        UserInfoLoader loader = new UserInfoLoader();
        final UserProfile tmpProfile = LoginManager.getCurrentUser();
        final String uid = tmpProfile.getAuthToken().getUserId();
        loader.fetchUserInfoWithCallback(this, uid, new PersonalInfoResponseHandler(this));
    }

    /**
     * context must be an Activity, otherwise the cast throws.
     */
    public static void start(final Context context) {
        final Intent intent = new Intent(context, PersonalActivity.class);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity);
        loadingView = findViewById(R.id.downloding);
        findViewById(R.id.cancel).setOnClickListener(new PersonalFinishClickListener(this));
        findViewById(R.id.save).setOnClickListener(new DescSubmitClickListener(this));
        descView = (TextView) findViewById(R.id.info);
        // Shows the locally held description first.
        try {
            final UserInfo host = LoginManager.getCurrentUser().getUserInfo();
            descView.setText(host.get_desc());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
