/*
 * Base activity that gives subclasses shared UI helpers and handling of saved state. It keeps one
 * reusable Toast, image display options, and a lazily created LoadingDialog whose automatic
 * dismissal is scheduled on handler through dismissTask and cancelled by hideLoading.
 * showNotification builds a chat message notification through the notificationManager obtained in
 * onCreate, and getResources forces the default configuration so the system font size does not
 * scale app text. The login profile and user info map are saved into the state bundle and restored
 * from it under matching keys, and an ACTION_DOWN touch hides the soft keyboard.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.easemob.util.NetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.utils.CommonUtils;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.util.Logger;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.view.LoadingDialog;
import com.dordevel.yizhe.widget.ToastUtil;

import java.util.HashMap;

/**
 * 项目中后续Activity应继承于BaseActivity来实现一些基础功能：
 * 1。为Activity提供一个loadingDialog  showLoading()、hideLoading()
 * 2。重写getResources，恢复默认的字体配置
 * 3。一些列重写方法 处理通用逻辑
 */
public class BaseActivity extends FragmentActivity {

    /**
     * One Toast is reused so a new message replaces the old text instead of queuing another toast.
     */
    private Toast toast;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions displayOptions;

    protected LoadingDialog loadingDialog;
    /* loading对话框的超时时间*/
    private long dialogTimeout = 6000;

    /**
     * Cleared in onDestroy, after which hideLoading no longer dismisses the dialog.
     */
    private boolean active = true;
    protected void debugPrint(Object o){
        System.out.println("3333333333333");
    }
    public BaseActivity() {
        // Images are cached in memory and on disk and decoded as RGB_565, which takes 2 bytes per
        // pixel instead of 4 for ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    protected Handler handler = new BaseActivityHandler(this);

    /**
     * Posted by showLoading with dialogTimeout as the delay and removed by hideLoading, so it runs
     * only if loading lasts that long.
     */
    Runnable dismissTask = new SendEmptyMessageTask(this);


    @Override
    protected void onPause() {
        super.onPause();
        // 页面统计
        com.e.a.f_2.a(this);

        // 腾讯统计
        com.tencent.stat.g.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports the resume to the chat manager.
        EMChatManager.getInstance().activityResumed();
        // 页面统计
        com.e.a.f_2.b(this);

        // 腾讯统计
        com.tencent.stat.g.a(this);
    }
    /**
     * A non-empty titleString wins; titleid is used only when the string is null or empty and the
     * id is non-zero; with neither, the previous text shows again. For example showToast(0, "hi")
     * shows "hi".
     */
    public void showToast(int titleid, String titleString) {
        if (toast == null)
            toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        if (titleid != 0 && (titleString == null || "".equals(titleString))) {
            toast.setText(titleid);
        }
        if (titleString != null && !"".equals(titleString)) {
            toast.setText(titleString);
        }
        toast.show();
    }
    /**
     * Assigned in onCreate, so showNotification works only after onCreate has run.
     */
    protected NotificationManager notificationManager;
    protected void showNotification(EMMessage message) {
        // 应用在前台时才发通知
        if (EasyUtils.isAppRunningForeground(this)) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    this).setWhen(System.currentTimeMillis()).setAutoCancel(true);
            mBuilder.setSmallIcon(R.drawable.icon_small);
            String digest = CommonUtils.getMessageDigest(message, this);
            if (message.getType() == EMMessage.Type.TXT) {
                //正则判断是否有表情字符 有则提示"[表情]"
                String strRegex = "\\[.{2,3}\\]";
                // For example "好[微笑]" becomes "好[表情]"; brackets around one or four characters are
                // left alone.
                digest = digest.replaceAll(strRegex, "[表情]");
            }
            String charSequence = UserInfoCache
                    .getInstance().getDisplayName(message.getFrom());

            // Senders whose id starts with "p" are named by getUserName instead of the display
            // name.
            if (message.getFrom().startsWith("p")) {
                charSequence = UserInfoCache
                        .getInstance().getUserName(message.getFrom());
            }
            // A null or empty name becomes "", so the ticker then starts with ": ".
            if(TextUtils.isEmpty(charSequence)) charSequence="";

            mBuilder.setTicker(charSequence + ": " + digest);

            Intent intent = new Intent(this, MainActivity.class);
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 11, so a
            // tap opens MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 11,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);

            mBuilder.setContentIntent(pendingIntent);
            Notification notification = mBuilder.getNotification();
            // The notification is posted and cancelled at once under id 11, so it does not stay in
            // the notification list.
            notificationManager.notify(11, notification);
            notificationManager.cancel(11);
        }
    }

    /**
     * Chooses the text in order: the server message, then the network-unavailable string when
     * errorCode is 0, else the code, e.g. 500 shows "请求错误，错误码:500".
     */
    public void showError(String message, int errorCode) {
        if(!TextUtils.isEmpty(message)){
            showToast(0,message+"");
        }else if(errorCode==0){
            showToast(R.string.network_unavailable,null);
        }else {
            showToast(0,"请求错误，错误码:"+errorCode);
        }
    }
    public void showMessage(String message) {
        // Without a network the fixed warning is shown and the message is dropped.
        if (!NetUtils.hasNetwork(this)) {
            Toast.makeText(this, "当前网络不可用，请检测网络！", Toast.LENGTH_SHORT)
                    .show();
        } else if(!TextUtils.isEmpty(message)){
            ToastUtil.show(getApplication(), message);
        }
    }
    public void back(View view){
        finish();
    }

    public void showLoading(){
        if(loadingDialog == null){
            loadingDialog = LoadingDialog.create(this);
        }
        // Each call restarts the timeout, so the 6000 ms window counts from the latest
        // showLoading.
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, dialogTimeout);
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
    public void hideLoading(){
        handler.removeCallbacks(dismissTask);
        if (null != loadingDialog && loadingDialog.isShowing()&&active) {
            loadingDialog.dismiss();
        }

    }

    /**
     * 恢复默认配置，使系统字体大小设置不影响应用内字体
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup; resetting to defaults sets fontScale back to 1, so a
        // larger system font doesn't enlarge app text.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Each restore has its own try, so a failure restoring the login profile doesn't stop
            // the user info map from being restored.
            try {
                if (savedInstanceState.containsKey("user_context")) {
                    LoginManager.restore((UserProfile) savedInstanceState.getSerializable("user_context"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (savedInstanceState.containsKey("user_id_manager")) {
                    UserInfoCache.getInstance().setUserInfoMap((HashMap) savedInstanceState.getSerializable("user_id_manager"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read in onRestoreInstanceState; a failure while saving is ignored.
        try {
            outState.putSerializable("user_context", LoginManager.getInstance());
            outState.putSerializable("user_id_manager", UserInfoCache.getInstance().getUserInfoMap());
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        //点击空白软键盘消失
       Logger.error("dev", "event:" + paramMotionEvent.getAction(), null);
       // The keyboard is hidden only on ACTION_DOWN and only when a focused view has a window
       // token.
       if ((paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)&&getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null) {
          InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
          manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
       }
         // Returns false, so this method never marks the touch as consumed.
         return false;
    }

}
