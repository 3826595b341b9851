package com.dordevel.yizhe.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;

/**
 * The doctor's own QR card, the counterpart of GroupQrCodeActivity: the head, name and titles of
 * the logged-in doctor and the QR code image from the profile (/doctor/getuserinfo "qrcode").
 */
public class MyQrCodeActivity extends BaseActivity {

    private ImageView qrCodeImage;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView titleText;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyQrCodeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Empty fields leave the layout's placeholders; an empty QR code URL leaves the image blank.
     */
    private void showUserInfo(UserInfo host) {
        if (!TextUtils.isEmpty(host.get_head())) {
            imageLoader2.displayImage(host.get_head(), avatarImage, AppConfig.avatarOptions);
        }
        nameText.setText(host.get_name());
        titleText.setText(host.get_hostitle() + "  " + host.get_teachtitle());
        if (!TextUtils.isEmpty(host.get_qrcode())) {
            imageLoader2.displayImage(host.get_qrcode(), qrCodeImage, displayOptions2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_qrcode_activity);
        setTitleText("二维码名片");
        qrCodeImage = (ImageView) findViewById(R.id.qrcode_iv);
        avatarImage = (ImageView) findViewById(R.id.userIcon);
        nameText = (TextView) findViewById(R.id.userName);
        titleText = (TextView) findViewById(R.id.hostitle_teachtitle);
        UserInfo host = LoginManager.getCurrentUser().getUserInfo();
        if (host != null) {
            showUserInfo(host);
        }
        findViewById(R.id.cancel).setOnClickListener(new QrCodeFinishClickListener(this));
    }
}
