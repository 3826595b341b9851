/*
 * A base activity that screens extend to get an optional title bar, swipe-left-to-close, a
 * login-change hook, and saving and restoring of the signed-in user across process death. If the
 * starting intent sets "extra_has_Title", setContentView wraps the screen's layout under a
 * TitleView whose left button finishes the activity. onCreate posts a FinishScrollRunnable, which
 * later calls enableScrollLeftFinish with the scrollLeftFinish flag; a subclass can set that flag
 * in its own onCreate, before the runnable runs. A local broadcast receiver lives from onCreate to
 * onDestroy and calls onLoginChanged for each login action.
 */
package com.dordevel.yizhe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.e.a.f_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.stat.g;
import com.dordevel.yizhe.home.view.HFFinishRelativeLayout;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.widget.TitleView;

import java.util.HashMap;

public class BaseActivity extends com.dordevel.yizhe.easemob.chatui.activity.BaseActivity implements ActivityFinisher, HFFinishRelativeLayout.ScrollLeftFinishListener {
    public static int STATE_UNSET = -1;
    public static int STATE_DEFAULT = 0;
    public static int STATE_ACTIVE = 2;
    /**
     * Result codes the screens return and their callers check. Each is RESULT_OK (-1), the value
     * STATE_UNSET holds, which the other screens set and their callers compare with.
     */
    public static final int RESULT_UNSET = RESULT_OK;
    public static final int RESULT_CODE = RESULT_OK;
    public static final int RESULT_PATIENT_SELECTED = RESULT_OK;
    public static final int RESULT_ADDED = RESULT_OK;

    /**
     * Read by FinishScrollRunnable after onCreate, so a subclass can turn swipe-to-close off by
     * setting this to false in its onCreate.
     */
    protected boolean scrollLeftFinish;
    /**
     * Set from the intent in onCreate; it must be set before setContentView runs to make the title
     * bar appear.
     */
    protected boolean hasTitle = false;
    private TitleView titleView;
    /**
     * One image loader shared by subclasses; the options cache in memory and on disk, decode with
     * an integer sample size, and use RGB_565, which takes two bytes per pixel instead of four.
     */
    protected ImageLoader imageLoader2 = ImageLoader.getInstance();
    protected DisplayImageOptions displayOptions2 = new DisplayImageOptions.Builder().cacheInMemory()
            .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Inflated with attachToRoot false, so the caller must add the returned view itself; storing
     * it in titleView sends later title changes to it.
     */
    public View createTitleView(ViewGroup root) {
        titleView = (TitleView) LayoutInflater.from(getBaseContext()).inflate(R.layout.widget_title, root, false);
        return titleView;
    }

    /**
     * With no title bar, the text goes to the window title instead.
     */
    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setTitle(title);
        } else {
            super.setTitle(title);
        }
    }

    private HFFinishRelativeLayout finishLayout;

    /**
     * Passing false only clears the flag; a layout that is already attached stays in place. When
     * true, the inflated layout attaches itself to this activity and reports swipes back through
     * finishActivity.
     */
    public void enableScrollLeftFinish(boolean isFinishScrollLeft) {
        this.scrollLeftFinish = isFinishScrollLeft;
        if (isFinishScrollLeft && isFinishScrollLeft) {
            finishLayout = (HFFinishRelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_finish_base, null);
            finishLayout.attachToActivity(this);
            finishLayout.setScrollLeftFinishListener(this);
        }
    }

    /**
     * Every screen allows the swipe; only the scrollLeftFinish flag decides whether the layout is
     * attached.
     */
    @Override
    public boolean canScrollLeftFinish() {
        return true;
    }

    /**
     * Called by HFFinishRelativeLayout once a left swipe completes.
     */
    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Must come before any content is set; subclasses call setContentView after
        // super.onCreate, so this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Intent intent = this.getIntent();
        if (intent != null) {
            hasTitle = intent.getBooleanExtra("extra_has_Title", false);
        }

        registerLoginReceiver();
        scrollLeftFinish = true;
        // postAtTime takes an uptime instant, so 1000 ms is already past and the runnable runs on
        // the next pass of the main looper. That is after this onCreate and the subclass's
        // onCreate have returned, so their flag and content are in place.
        new Handler().postAtTime(new FinishScrollRunnable(this), 1000);
    }

    /**
     * Created once and reused, so calling registerLoginReceiver again registers the same object;
     * onDestroy unregisters it.
     */
    private BroadcastReceiver loginReceiver;

    public void registerLoginReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.dordevel.yizhe.ACTION_LOGIN");
        //注册广播
        if (loginReceiver == null)
            loginReceiver = new LocalReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, myIntentFilter);
    }

    /**
     * Checks the action again although the filter already limits it; LocalBroadcastManager
     * delivers on the main thread, so onLoginChanged runs there.
     */
    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.dordevel.yizhe.ACTION_LOGIN")) {

                onLoginChanged();

            }
        }
    }

    /**
     * Empty hook; subclasses override it to refresh what depends on the signed-in user.
     */
    protected void onLoginChanged() {
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no login broadcast reaches a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the f_2.b and g.a calls in onResume.
        f_2.a(this);
        g.b(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the values written by onSaveInstanceState. Each value has its own try, so a
        // failure on the user context still lets the user info map be restored; errors are only
        // printed.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                if (savedInstanceState.containsKey("user_context"))
                    LoginManager.setUserContext((UserProfile) savedInstanceState.getSerializable("user_context"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (savedInstanceState.containsKey("user_id_manager")) {
                    HashMap user_id_manager = (HashMap) savedInstanceState.getSerializable("user_id_manager");
                    UserInfoCache.getInstance().setUserInfoMap(user_id_manager);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        f_2.b(this);
        g.a(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved while UserInfoCache reports it is paused. pause() is called before both
        // values are written, and any exception is swallowed, so saving state never throws.
        if (!UserInfoCache.getInstance().isPaused()) {
            try {
                UserInfoCache.getInstance().pause();
                outState.putSerializable("user_context", LoginManager.getUserContext());
                outState.putSerializable("user_id_manager", UserInfoCache.getInstance().getUserInfoMap());
            } catch (Exception e) {
            }
        }
    }

    //子类需实现 的点击事件；
    public void save(View view) {
    }

    /**
     * With a title bar, the screen's layout sits below the TitleView in a vertical LinearLayout
     * that fills the window; otherwise the layout is set as usual.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (hasTitle) {
            LinearLayout root = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            root.setLayoutParams(params);
            root.setOrientation(LinearLayout.VERTICAL);
            createTitleView(root);
            root.addView(titleView);
            titleView.setOnLeftClickListener(new BackClickListener(this));
            // Inflated without a parent and then added with MATCH_PARENT params, because the
            // layout's own root parameters are dropped when there is no parent.
            View target = LayoutInflater.from(getBaseContext()).inflate(layoutResID, null);
            root.addView(target, params);
            super.setContentView(root);
        } else
            super.setContentView(layoutResID);
    }

    @Override
    public void setTitle(int titleid) {
        if (titleView != null) {
            titleView.setTitle(getString(titleid));
        } else {
            super.setTitle(titleid);
        }
    }

}
