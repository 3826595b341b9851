/*
 * Displays a group's card: name, description and a fixed group icon taken from launch extras, plus
 * a QR code image loaded from a URL. start packs the group id, name and description into the
 * intent, and onCreate reads them back, shows what is known, then requests the QR code through
 * GroupQrCodeApi with a handler bound to this activity.
 */
package com.dordevel.yizhe.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.request.GroupQrCodeApi;

public class GroupQrCodeActivity extends BaseActivity {

    private ImageView qrCodeImage;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView titleText;

    private String groupId;
    private String groupName;
    private String groupDes;
    /**
     * Package-visible and null at first, so the showGroupInfo call in onCreate sets no QR image.
     */
    String groupImageUrl;

    /**
     * The context must be an Activity, because the start call goes through a cast.
     */
    public static void start(Context context, String groupId, String groupName, String groupDes) {
        Intent intent = new Intent(context, GroupQrCodeActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupDes", groupDes);
        ((Activity) context).startActivity(intent);
    }

    private void loadQrCode() {
        // A launch without a groupId extra, or with an empty one, sends no request.
        if (!TextUtils.isEmpty(groupId)) {
            new GroupQrCodeApi(this, groupId, new GroupQrCodeResponseHandler(this));
        }
    }

    public void showGroupInfo() {
        avatarImage.setImageResource(R.drawable.group_icon);
        nameText.setText(groupName);
        titleText.setText(groupDes);
        if (!TextUtils.isEmpty(groupImageUrl)) {
            // Uses the image loader and display options inherited from BaseActivity.
            imageLoader2.displayImage(groupImageUrl, qrCodeImage, displayOptions2);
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
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        groupDes = getIntent().getStringExtra("groupDes");
        showGroupInfo();
        loadQrCode();
        findViewById(R.id.cancel).setOnClickListener(new GroupQrCodeCloseClickListener(this));
    }
}
