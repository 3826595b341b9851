package com.dordevel.yizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.activity.ContactsActivity;
import com.dordevel.yizhe.easemob.chatui.activity.ExpensesSettingActivity;
import com.dordevel.yizhe.easemob.chatui.activity.IsOrNotService;
import com.dordevel.yizhe.easemob.chatui.activity.OrderActivity;
import com.dordevel.yizhe.easemob.chatui.activity.PussSetActivity;
import com.dordevel.yizhe.easemob.chatui.activity.SettingAbout;
import com.dordevel.yizhe.easemob.chatui.activity.WithdrawActivity;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.login.nav.TokenManager;
import com.dordevel.yizhe.prefs.AppSettings;
import com.dordevel.yizhe.ui.text.DeepLinkHelper;
import com.dordevel.yizhe.util.AppUtils;
import com.dordevel.yizhe.util.WebContainerActivity;
import com.dordevel.yizhe.util.http.model.AllOrderModel.AllOrderStates;
import com.dordevel.yizhe.util.http.model.GetFlgModel;
import com.dordevel.yizhe.util.http.request.AllOrderRequest;
import com.dordevel.yizhe.util.http.request.GetFlagRequest;
import com.dordevel.yizhe.util.http.request.VersionUpdateRequest;

import java.util.HashMap;

/**
 * The "mine" tab shows profile, order amounts, service switch and unread badge. Its view fields
 * are bound only in onActivityCreated, so callers that reach them earlier depend on the null
 * checks.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    Handler handler8 = new MineHandler(this);
    GetFlgModel flagModel;
    private TextView serviceView;
    private TextView balanceView;
    private TextView incomeView;
    private TextView settledView;
    private TextView orderDot;
    private UserInfo userInfo;
    private ImageView avatarView;
    TextView accountView;
    private TextView nameView;
    private TextView titleView;
    private String titleText;
    TextView phoneView;
    private TextView unreadBadge;
    private boolean ready;
    private TextView serviceStatusView;
    HashMap<String, String> cache;

    /**
     * Builds a ContactsFragment with position 3 stored under "ARG_POSITION".
     */
    public static BaseFragment createContactsFragment() {
        ContactsFragment f = new ContactsFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_POSITION", 3);
        f.setArguments(args);
        return f;
    }

    /**
     * The model is kept so that onClick can later read is_service, callstatus, url and
     * download_url from it. Values other than 0 or 1 leave the text and the red dot as they were.
     * Both views must already be bound.
     */
    public void setFlg(GetFlgModel obj) {
        flagModel = obj;
        switch (flagModel.data.is_service) {
        case 0://关闭
            serviceStatusView.setText("关闭");
            break;
        case 1://开启
            serviceStatusView.setText("开启");
            break;
        }

        switch (obj.data.flg) {
        case 0:
            orderDot.setVisibility(View.GONE);
            break;
        case 1:
            orderDot.setVisibility(View.VISIBLE);
            break;
        }
    }

    private void loadOrders() {
        AllOrderRequest r = new AllOrderRequest();
        r.setLoadListener(new AllOrderCallback(this));
        r.reload();
    }

    /**
     * Null or empty amounts keep the previous text. A non-empty value is shown with a yuan sign,
     * e.g. m1 "12.50" becomes "￥12.50".
     */
    public void showOrderAmounts(AllOrderStates st) {
        if (!TextUtils.isEmpty(st.m1)) {
            balanceView.setText("￥" + st.m1);
        }
        if (!TextUtils.isEmpty(st.m2)) {
            incomeView.setText("￥" + st.m2);
        }
        if (!TextUtils.isEmpty(st.m3)) {
            settledView.setText("￥" + st.m3);
        }
    }

    @Override
    public void onDataReceived(Object data) {
        super.onDataReceived(data);
        refresh();
    }

    /**
     * This may run before the view exists. The title is then kept in titleText and applied in
     * onActivityCreated. An empty title is ignored.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText = title;
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    /**
     * Orders are requested on every call, even before the view is ready. Everything else waits for
     * the ready flag. This runs from onActivityCreated, onResume, onDataReceived and reloadData.
     */
    public void refresh() {
        loadOrders();

        UserProfile profile = LoginManager.getProfile();
        userInfo = profile.getUserInfo();
        if (ready) {
            // && binds tighter than ||, so the token is restored when userInfo is null, or when
            // both the head and the name are empty.
            if (userInfo == null || TextUtils.isEmpty(userInfo.get_head())
                    && TextUtils.isEmpty(userInfo.get_name())) {
                TokenManager.restore(getActivity());
            }
            if (unreadBadge != null) {
                // A count of 0 hides the badge. Any other count shows it as text, e.g. 3 shows
                // "3".
                switch (getUnreadCount()) {
                case 0:
                    unreadBadge.setVisibility(View.GONE);
                    break;
                default:
                    unreadBadge.setVisibility(View.VISIBLE);
                    unreadBadge.setText(getUnreadCount() + "");
                    break;
                }
            }
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.get_head())&&avatarView!=null) {
                    imageLoader.displayImage(userInfo.get_head(), avatarView,
                            AppConfig.avatarOptions);
                } else{
                    if(avatarView!=null){
                        avatarView.setImageResource(R.drawable.default_avatar);
                    }
                }
                if (!TextUtils.isEmpty(userInfo.get_name())) {
                    nameView.setText(userInfo.get_name());
                }
                // The login number comes from stored settings. When nothing is stored, the account
                // line keeps its previous text.
                AppSettings settings = AppSettings.getInstance(null);
                String account = settings
                        .getString(AppSettings.LOGIN_PHONE_NUM_KEY);
                if (account != null) {
                    accountView.setText("登录号:" + account);
                }
            }
            // The flags are requested again on every refresh.
            GetFlagRequest flagRequest = new GetFlagRequest();
            flagRequest.setLoadListener(new FlgCallback(this));
            flagRequest.reload();
        }
    }

    /**
     * null means the quiet check made at startup. An Integer means the user pressed the button.
     * The same object is handed to the callback. The request carries type "3" and the current
     * version name.
     */
    public void checkVersion(Object registerReceiver) {
        VersionUpdateRequest req = new VersionUpdateRequest();
        com.loopj.android.http.RequestParams params = req.getParams();
        params.add("type", "3");
        params.add("ver", AppUtils.getVersionName(getActivity()) + "");

        // an Integer argument marks a check the user started, so a dialog is shown
        if (registerReceiver != null
                && registerReceiver instanceof Integer) {
            showDialog();
        }
        req.setLoadListener(new VersionCheckCallback(this,registerReceiver));
        req.reload();
    }

    public void reloadData() {
        refresh();
    }

    /**
     * Reads the unread count of the "item_new_friends" entry in the user map. It returns 0 when
     * that entry is absent.
     */
    public int getUnreadCount() {
        int count = 0;
        if (DemoApplication.getInstance().getUserMap().get("item_new_friends") != null) {
            count = DemoApplication.getInstance().getUserMap().get("item_new_friends")
                    .getUnreadMsgCount();
        }
        return count;
    }

    /**
     * When the saved state has isConflict set, the method returns before any view is bound or any
     * load starts.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean isConflict = savedInstanceState != null
                && savedInstanceState.getBoolean("isConflict", false);
        if (isConflict) {
            return;
        }

        balanceView = (TextView) getView().findViewById(R.id.ktx_tv);
        incomeView = (TextView) getView().findViewById(R.id.ytx_tv);
        settledView = (TextView) getView().findViewById(R.id.zsl_tv);
        serviceView = (TextView) getView().findViewById(R.id.doctor_service);

        getView().findViewById(R.id.withdraw_bt).setOnClickListener(this);

        avatarView = (ImageView) getView().findViewById(R.id.userIcons);
        nameView = (TextView) getView().findViewById(R.id.userNames);
        phoneView = (TextView) getView().findViewById(R.id.tel_tv);

        unreadBadge = (TextView) getView().findViewById(
                R.id.unread_msg_number_tv);
        orderDot = (TextView) getView().findViewById(R.id.red_point_order);
        accountView = (TextView) getView().findViewById(
                R.id.hostitle_teachtitles);
        titleView = (TextView) getView().findViewById(R.id.message_title);
        getView().findViewById(R.id.two_qcode_layout_shows).setVisibility(
                View.VISIBLE);
        // This is the same R.id.doctor_service view as serviceView, so both fields refer to one
        // TextView.
        serviceStatusView = (TextView) getView().findViewById(
                R.id.doctor_service);
        cache = new HashMap<String, String>();
        getView().findViewById(R.id.new_version).setOnClickListener(this);

        getView().findViewById(R.id.Contacts_relay).setOnClickListener(this);
        getView().findViewById(R.id.order_relay).setOnClickListener(this);
        getView().findViewById(R.id.setup_push_layout).setOnClickListener(this);

        getView().findViewById(R.id.mysetting_doctorservice).setOnClickListener(this);
        getView().findViewById(R.id.mysetting_about).setOnClickListener(this);
        getView().findViewById(R.id.putong_down).setOnClickListener(this);
        getView().findViewById(R.id.expenses_setting_relay).setOnClickListener(this);

        // Shows the app version, e.g. "v 2.1.0".
        phoneView.setText("v " + AppUtils.getVersionName(getActivity()));

        // Applies a title that setTitle received before the view existed.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        TextView www = (TextView) getView().findViewById(R.id.www);
        String url = "<a href=\"http://www.google.com.hk\">Google HK</a>";
        www.setText(url);
        CharSequence c = AppUtils.htmlToClickable(www.getText().toString(),
                getActivity());
        www.setText(c);
        DeepLinkHelper.addLinks(www);

        // onViewCreated has already set ready, so this is a full refresh. onResume will refresh
        // once more.
        refresh();

        // The null argument makes this a quiet check with no dialog.
        checkVersion(null);

        getView().findViewById(R.id.set).setOnClickListener(
                new SettingClickListener(this));
        getView().findViewById(R.id.quick_response_code).setOnClickListener(
                new QrCodeClickListener(this));

        try {
            getView().findViewById(R.id.userHeadLayout).setOnClickListener(
                    new HostInfoClickListener(this));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        View head = getView().findViewById(R.id.userIcons);

        head.setOnClickListener(new EmptyClickListener(this));
    }

    @Override
    public void onClick(View v) {
    	 switch (v.getId()) {
        case R.id.mysetting_doctorservice:
            Intent i = new Intent(getActivity(), IsOrNotService.class);
            // Until the flags have loaded, this click does nothing. The result goes to the
            // activity because the activity starts the request with code 1111.
            if (flagModel != null) {
                i.putExtra("isservice", flagModel.data.is_service);
                i.putExtra("callstatus", flagModel.data.callstatus);
                i.putExtra("serviceurl", flagModel.data.url);
                getActivity().startActivityForResult(i, 1111);
            }
            break;
        case R.id.mysetting_about:
            Intent intent = new Intent(getActivity(), SettingAbout.class);
            getActivity().startActivity(intent);
            break;
        case R.id.setup_push_layout:
            PussSetActivity.start(getActivity());
            break;
        case R.id.withdraw_bt:
            WithdrawActivity.start(getActivity(), "");
            break;
        case R.id.order_relay:
            OrderActivity.start(getActivity(), "");
            break;
        case R.id.expenses_setting_relay:
            ExpensesSettingActivity.start(getActivity());
            break;
        case R.id.Contacts_relay:
            ContactsActivity.start(getActivity(), "");
            break;
        case R.id.putong_down:
            // Nothing opens when the flags have not loaded or the download address is empty.
            if (flagModel != null) {
                String url2 = flagModel.data.download_url;
                if (!TextUtils.isEmpty(url2)) {
                    WebContainerActivity.start(getActivity(), url2, false, true);
                }
            }
            break;
        case R.id.new_version:
            // The Integer argument marks a check the user started.
            checkVersion(1);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets refresh go past loading orders. onViewCreated runs before onActivityCreated.
        ready = true;
    }
}
