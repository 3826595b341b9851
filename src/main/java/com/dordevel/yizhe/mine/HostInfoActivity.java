/*
 * Shows the signed-in user's own profile and lets them replace the head image. Choosing an item in
 * the source dialog starts the camera (request 4) or the gallery (request 5). Either result goes
 * to cropImage, which saves an output file name in shared preferences and starts ImageCropActivity
 * (request 6). When cropping returns STATE_UNSET, the same saved name locates the cropped file,
 * which is uploaded, shown as a preview and covered by a loading dialog. Click listeners and HTTP
 * response handlers are separate classes that each receive this activity.
 */
package com.dordevel.yizhe.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.photo.utils.PhotoPicker;
import com.dordevel.yizhe.util.FileUtil;
import com.dordevel.yizhe.util.http.request.FileUploader;
import com.dordevel.yizhe.util.http.request.UpdateUserInfoApi;
import com.dordevel.yizhe.util.http.request.UserInfoLoader;
import com.dordevel.yizhe.view.LoadingDialog;
import com.dordevel.yizhe.widget.MoreDialogFragment;

import java.io.File;

public class HostInfoActivity extends BaseActivity implements MoreDialogFragment.ItemClickListener {

    static String TAG = HostInfoActivity.class.getSimpleName();

    private View headLayout;

    /**
     * Intent extra key holding the target user id, used by both HostInfoActivity and
     * UserInfoActivity launches.
     */
    private static String userNameKey = "USER_NAME_KEY";
    private ImageView headImage;
    private TextView nameView;
    private TextView hospitalInfoView;
    private View authLayout,hospitalLayout,goodAtLayout,personalLayout,modifyLayout;
    /**
     * Taken from the current login profile in onCreate; it may be null, which refreshUserInfo and
     * onCreate both check for.
     */
    UserInfo userInfo;
    /**
     * Created and shown only after a cropped image starts uploading.
     */
    LoadingDialog loadingDialog4;
    /**
     * Type 1 offers the two upload sources; type 2 puts "查看头像" before them. Because this activity
     * is passed as the listener, the chosen item comes back through onOptionSelected.
     */
    void showImageSourceDialog(int type) {
        String itemStrArr[] = null;
        switch (type) {
            case 1:
                itemStrArr = new String[] { "拍照上传", "手机相册上传" };
                break;
            case 2:
                itemStrArr = new String[] { "查看头像", "拍照上传", "手机相册上传" };
                break;
        }
        MoreDialogFragment dlg = new MoreDialogFragment(this, itemStrArr, this);
        dlg.show(getSupportFragmentManager(), "prompt");

    }
    /**
     * Opens this screen when destUserName equals the current user's uid, and UserInfoActivity
     * otherwise. If reading the profile throws, toHost stays true. The context must be an
     * Activity, because it is cast before startActivity.
     */
    public static void openProfile(Context context, String destUserName) {
        // 是否是自己
        boolean toHost = true;
        try {
            UserProfile pf = LoginManager.getCurrentProfile();
            UserInfo hostInfo = pf.getUserInfo();

            if (!TextUtils.equals(hostInfo.get_uid(), destUserName)) {
                toHost = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (toHost) {
            Intent intent = new Intent(context, HostInfoActivity.class);
            intent.putExtra(userNameKey, destUserName);
            ((Activity) context).startActivity(intent);

        } else {
            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra(userNameKey, destUserName);
            ((Activity) context).startActivity(intent);
        }
    }

    /**
     * The output name is committed synchronously before the crop screen starts, so that
     * onActivityResult case 6 can rebuild the path from preferences. Type 1 with 120x120 output
     * makes the crop screen use its avatar title and its 120-pixel minimum. A non-Activity context
     * fails the cast, and the exception is only printed.
     */
    public static void cropImage(Uri imageUri, Context ctx) {

        String fileName = FileUtil.createFileName();
        SharedPreferences share = ctx
                .getSharedPreferences("PIC_ZOOM_OUTPUT_DB", 0);
        share.edit().putString("PIC_ZOOM_OUTPUT_FILE_KEY2", fileName).commit();

        Uri outputUir = Uri.fromFile(new File(FileUtil.cropDir, fileName));
        Intent intent = new Intent(ctx, ImageCropActivity.class);
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("type", 1);
        intent.putExtra("output", outputUir.toString());

        try {
            Activity act = (Activity) ctx;
            act.startActivityForResult(intent, 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上传头像
    private void uploadHeadImage(String fileName) {
        FileUploader upload = new FileUploader();
        upload.uploadImage(this, fileName, "header", new HostInfoVerifyResponseHandler(this));
    }

    // 提交头像
    final void fetchUrl(String url) {
        UpdateUserInfoApi test = new UpdateUserInfoApi();
        test.updateHead(this, url, new HostInfoUploadResponseHandler(this, url));
    }
    
    /**
     * Fetches fresh user details for uid in the background; HostInfoUserLookupResponseHandler
     * receives the result.
     */
    private void loadUserDetail(String uid) {
        UserInfoLoader instance = new UserInfoLoader();
        instance.fetchUserInfoWithCallback(this, uid, new HostInfoUserLookupResponseHandler(this));
    }
    
    /**
     * Does nothing when userInfo is null. With an empty head URL, the ImageView keeps whatever it
     * already shows.
     */
    final void refreshUserInfo() {
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.get_head())) {
                imageLoader2.displayImage(userInfo.get_head(), headImage, AppConfig.headImageOptions);
            }
            nameView.setText(userInfo.get_name());
            hospitalInfoView.setText(String.valueOf(userInfo.get_shorthospital()) + "  "
                    + userInfo.get_department());
        }
        
    }

    /**
     * Matches on the item text. "拍照上传" hands off to PhotoPicker, and "手机相册上传" opens the gallery
     * with request code 5. Any other item, including "查看头像", is ignored here.
     */
    @Override
    public void onOptionSelected(int position, String item) {

        if (item.equals("拍照上传")) {
            PhotoPicker.takePhoto(this);
        } else if (item.equals("手机相册上传")) {
            FileUtil.pickFromGallery(this, 5);
        }
    }

    @Override
    public void onDialogDismissed() {

    }

    void logout() {
        // The progress dialog cannot be closed by touching outside it, and it is handed to the
        // logout callback together with this activity.
        final ProgressDialog pd = new ProgressDialog(this);
        String st = "正在退出登录..";
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        DemoApplication.getInstance().logout(new HostInfoLogoutCallback(this, pd));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Requests 4 and 5 both end in cropImage, and request 6 handles the crop result. Each case
        // returns early unless resultCode is STATE_UNSET, which is the code ImageCropActivity
        // sets.
        switch (requestCode) {

            case 4:// 拍照上传头像
                if (resultCode != BaseActivity.STATE_UNSET) {
                    return;
                }

                // The camera output file name is read from preferences. With a missing key the
                // name is empty, so the path falls back to cameraDir itself.
                SharedPreferences share = getSharedPreferences(
                        "SAILFISH_SHARED_PREFERENCES", 0);
                String fileName = share.getString(
                        "SHARED_CAMERA_EXTRA_OUTPUT", "");

                final File tempFile = new File(FileUtil.cameraDir, fileName);
                HostInfoActivity.cropImage(Uri.fromFile(tempFile), this);
                break;
            case 5:// 手机相册上传
                if (resultCode != BaseActivity.STATE_UNSET) {
                    return;
                }

                if (data != null) {

                    HostInfoActivity.cropImage(data.getData(), this);
                }

                break;
            case 6:// 裁剪完毕结束
                if (resultCode != BaseActivity.STATE_UNSET) {
                    return;
                }
                // ImageCropActivity sends qualified=false when the image is under its minimum
                // size. An intent without the extra counts as qualified.
                if (data != null && !data.getBooleanExtra("qualified", true)) {
                    new AlertDialog.Builder(this).setMessage(String.format("图片尺寸不能小于%d*%d",480,480)).setPositiveButton("我知道了", null).show();
                    return;
                }
                SharedPreferences share2 = getSharedPreferences(
                        "PIC_ZOOM_OUTPUT_DB", 0);
                // Uses the name stored by cropImage to find the cropped file for upload.
                String u = share2.getString("PIC_ZOOM_OUTPUT_FILE_KEY2", "");

                String fName = FileUtil.cropDir + "/" + u;
                uploadHeadImage(fName);
                String fileNameTmp = getSharedPreferences("PIC_ZOOM_OUTPUT_DB",
                        0).getString("PIC_ZOOM_OUTPUT_FILE_KEY2", "");
                final File croppedTmpfile = new File(FileUtil.cropDir, fileNameTmp);
                String filePath = croppedTmpfile.getAbsolutePath();
                // Decodes the cropped file straight away, so the new head shows before the upload
                // completes.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                headImage.setImageBitmap(bitmap);
                loadingDialog4 = new LoadingDialog(this);
                loadingDialog4.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.host_info_activity);
        TextView title = (TextView) findViewById(R.id.message_title);
        headImage = (ImageView) findViewById(R.id.user_head);
        nameView = (TextView) findViewById(R.id.userName);
        hospitalInfoView = (TextView) findViewById(R.id.mHospitalInfo);
        headLayout = findViewById(R.id.user_head_layout);
        authLayout = findViewById(R.id.auth_layout);
        hospitalLayout = findViewById(R.id.hospital_layout);
        goodAtLayout = findViewById(R.id.goodat_layout);
        personalLayout = findViewById(R.id.personal_layout);
        modifyLayout = findViewById(R.id.modify_layout);
        // Any existing profile data is shown at once, and loadUserDetail later refreshes it from
        // the server.
        UserProfile pf = LoginManager.getCurrentProfile();
        userInfo = pf.getUserInfo();
        refreshUserInfo();

        findViewById(R.id.my).setOnClickListener(new HostInfoCloseClickListener(this));
        findViewById(R.id.quick_response_code).setOnClickListener(new HostInfoQrCodeClickListener(this));
        findViewById(R.id.setup_midify_passwd_layout).setOnClickListener(new HostInfoFindPasswordClickListener(this));
        headLayout.setOnClickListener(new HostInfoActionClickListener(this));
        findViewById(R.id.setup_logout_button).setOnClickListener(new HostInfoLogoutClickListener(this));
        goodAtLayout.setOnClickListener(new HostInfoGoodAtClickListener(this));
        personalLayout.setOnClickListener(new HostInfoPersonalClickListener(this));
        modifyLayout.setOnClickListener(new HostInfoAuthClickListener(this));
        hospitalLayout.setOnClickListener(new HostInfoHospitalClickListener(this));
        authLayout.setOnClickListener(new HostInfoAuthStateClickListener(this));
        if(userInfo!=null){
            loadUserDetail(userInfo.get_uid());
            // An isauth value of 1 selects the rz badge; every other value, including 0, selects
            // rz_press.
            if(userInfo.isauth==1){
                ((ImageView)findViewById(R.id.auth_image)).setImageResource(R.drawable.rz);
            }else{
              ((ImageView)findViewById(R.id.auth_image)).setImageResource(R.drawable.rz_press);  
            }
        }
    }


}
