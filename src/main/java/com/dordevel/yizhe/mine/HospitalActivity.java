/*
 * Shows the current user's hospital and department from the cached user info, with a cancel button
 * wired to a listener that receives this activity.
 */
package com.dordevel.yizhe.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.UserProfile;

public class HospitalActivity extends BaseActivity {
    private TextView hospitalInfoText;
    private TextView officesInfoText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_activity);
        findViewById(R.id.cancel).setOnClickListener(new HospitalCloseClickListener(this));
        hospitalInfoText = (TextView) findViewById(R.id.hospital_info);
        officesInfoText = (TextView) findViewById(R.id.offices_info);
        // If no user info is loaded, the lookups throw and are caught, so both views keep their
        // layout text and the screen still opens.
        try {
            final UserProfile currentUser = LoginManager.getCurrentUser();
            final UserInfo host = currentUser.getUserInfo();
            hospitalInfoText.setText(host.get_hospital());
            officesInfoText.setText(host.get_department());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
