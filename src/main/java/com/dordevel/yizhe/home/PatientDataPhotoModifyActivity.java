/*
 * An Android screen that shows one patient photo with a date label and a remark field, then either
 * sends the edit to the server or hands the values back to the screen that opened it. Callers
 * launch it through start, which packs an id, a path, a request code and a millisecond time into
 * the Intent; onCreate unpacks them, builds the date label and loads the image. The request code
 * decides what save does: 9 uploads through UpdatePhotoRequest, 100 with a video url returns
 * result 10001, and any other code returns STATE_UNSET. timeSeconds is the shared time value that
 * onCreate may overwrite and save and the two request methods read.
 */
package com.dordevel.yizhe.home;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.request.AddPatientPhotoRequest;
import com.dordevel.yizhe.util.http.request.UpdatePhotoRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PatientDataPhotoModifyActivity extends BaseActivity
        implements View.OnClickListener {
    private int requestCode;
    private String requestId;
    private String requestPath, videoUrl;
    private EditText remarkEditText;
    private ImageView picView;

    /**
     * The code is both stored as an extra and used as the startActivityForResult request code, so
     * the caller's onActivityResult sees the same value; times is in milliseconds, and 0 means
     * today.
     */
    public static void start(FragmentActivity paramFragmentActivity, String paramString1, String paramString2, int code, long times) {
        Intent localIntent = new Intent();
        localIntent.putExtra("EXTRA_REQUEST_ID", paramString1);
        localIntent.putExtra("EXTRA_REQUEST_PATH", paramString2);
        localIntent.putExtra("code", code);
        localIntent.putExtra("times", times);
        localIntent.setClass(paramFragmentActivity, PatientDataPhotoModifyActivity.class);
        paramFragmentActivity.startActivityForResult(localIntent, code);
    }

    private void showDatePicker() {
        Calendar localCalendar = Calendar.getInstance();
        DatePickerDialog localDatePickerDialog = new DatePickerDialog(this, new BirthdayDateSetListener(this), localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH));
        try {
            localDatePickerDialog.show();
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    ProgressDialog progressDialog;
    /**
     * Seconds since the epoch, defaulting to launch time; a nonzero times extra replaces it, e.g.
     * 1500000000000 ms becomes 1500000000 s.
     */
    protected long timeSeconds = System.currentTimeMillis() / 1000;

    public void submitEdit() {
        UpdatePhotoRequest photoRequest = new UpdatePhotoRequest();
        String paramString3 = remarkEditText.getEditableText().toString();
        photoRequest.setLoadListener(new PhotoModifyCallback(this));
        photoRequest.updatePhoto(timeSeconds, requestId, paramString3, requestPath);
        if (this != null)
            try {
                // Any exception from showing the dialog is only printed; the request has already
                // gone out either way.
                this.progressDialog = ProgressDialog.show(this, "正在修改", "请稍等...", true, false);
                return;
            } catch (Exception localException) {
                localException.printStackTrace();
            }
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
                break;
            case R.id.csrq_layout:
                showDatePicker();
                break;
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        Intent localIntent = getIntent();
        this.requestId = null;
        long times = 0;
        if (localIntent != null) {
            this.requestId = localIntent.getStringExtra("EXTRA_REQUEST_ID");
            this.requestPath = localIntent.getStringExtra("EXTRA_REQUEST_PATH");
            requestCode = localIntent.getIntExtra("code", 0);
            times = localIntent.getLongExtra("times", 0);
            if (9 != requestCode) {
                if (requestCode == 100) {
                    videoUrl = localIntent.getStringExtra("videourl");
                    System.out.println("连接：" + requestPath + "  v:" + videoUrl);
                    requestPath = "file://" + Uri.decode(requestPath);
                } else {
                    this.requestPath = ("file://" + Uri.decode(this.requestPath));
                }
            }
        }
        setContentView(R.layout.patient_data_photo_modify);
        findViewById(R.id.back_tv).setVisibility(View.GONE);
        findViewById(R.id.back_cancle).setVisibility(View.VISIBLE);
        findViewById(R.id.csrq_layout).setOnClickListener(this);
        TextView txtView = (TextView) findViewById(R.id.csrq_tv);
        String s;
        // With no times extra the label shows today and timeSeconds keeps its launch value;
        // otherwise both come from times.
        if (times == 0) {
            s = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
        } else {
            timeSeconds = times / 1000;
            s = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(times));
        }
        txtView.setText(s);
        remarkEditText = (EditText) findViewById(R.id.beizhu_et);
        picView = (ImageView) findViewById(R.id.pic_view);
        ImageLoader.getInstance().displayImage(requestPath, picView, AppConfig.displayImageOptions);
    }

    @Override
    public void save(View view) {
        if (this.requestCode == 9) {
            // The screen is closed by PhotoModifyCallback once the server has answered.
            submitEdit();
        } else {
            // Non-server path: the time goes back in milliseconds as seconds times 1000, so any
            // part below a second is lost.
            Intent intent = new Intent();
            String str1 = this.remarkEditText.getEditableText().toString();
            intent.putExtra("time", this.timeSeconds * 1000);
            intent.putExtra("text", str1);
            if (requestCode == 100 && !TextUtils.isEmpty(videoUrl)) {
                intent.putExtra("videourl", videoUrl);
                intent.putExtra("imageurl", getIntent().getStringExtra("EXTRA_REQUEST_PATH"));
                setResult(10001, intent);
            } else {
                setResult(STATE_UNSET, intent);
            }
            finish();
        }
    }

    /**
     * Creates a new photo record instead of updating one, sending the same timeSeconds and remark
     * with an empty path and passing the reply to PhotoAddCallback.
     */
    public void save2(View paramView) {
        AddPatientPhotoRequest localGetExamineIndexSummaryRequest = new AddPatientPhotoRequest();
        String temp = this.remarkEditText.getEditableText().toString();
        localGetExamineIndexSummaryRequest.setLoadListener(new PhotoAddCallback(this));
        localGetExamineIndexSummaryRequest.addPhoto(timeSeconds, this.requestId, temp, "");
        try {
            this.progressDialog = ProgressDialog.show(this, "正在修改", "请稍等...", true, false);
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
