package com.dordevel.yizhe.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.easemob.chatui.activity.OrderDetailsActivity;
import com.dordevel.yizhe.home.CheckRoomActivity;
import com.dordevel.yizhe.home.EditPatientActivity;
import com.dordevel.yizhe.home.PatientDataActivity;
import com.dordevel.yizhe.home.PatientSnapshotInfoActivity;
import com.dordevel.yizhe.home.ShorthandActivity;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.mine.HostInfoActivity;
import com.dordevel.yizhe.mine.UserInfoActivity;
import com.dordevel.yizhe.util.WebContainerActivity;
import com.dordevel.yizhe.util.http.model.SnapshotInfoModel;
import com.dordevel.yizhe.widget.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class JumpHelper {

    /**
     * Created on the first call to getInstance and then reused through the static field.
     */
    private static JumpHelper instance = null;
    /**
     * Maps each client/ route key to the fully qualified class name of the activity it opens;
     * filled once by initRoutes from the constructor.
     */
    private HashMap<String, String> routes = new HashMap<String, String>();

    private JumpHelper() {
        initRoutes();
    }

    public static JumpHelper getInstance() {
        if (instance == null)
            instance = new JumpHelper();
        return instance;
    }

    /**
     * Chooses the target from key alone. A key beginning with http goes to the web container
     * without reading paramMap, which is why jump can pass null there. Every other key must equal
     * one of the client/ strings exactly; an unknown key matches no branch and nothing happens.
     * Values are cast back to String, so a parameter missing from the link arrives as null.
     */
    private void dispatchJump(final Context context, String key, HashMap<String, Object> paramMap) {
        if(key.startsWith("http")){
            WebContainerActivity.start(context,key ,false,true);
        }else if(TextUtils.equals(key,"client/caseinfo")){
            //病人信息
            String pid = (String)paramMap.get("pid");
            // This branch has no try block, so a context that is not a FragmentActivity raises a
            // ClassCastException up to jump's caller.
            EditPatientActivity.start((FragmentActivity)context,pid, false);
        }else if(TextUtils.equals(key, "client/orderinfo")){
            //订单信息
            try {
                String ordernumber = (String) paramMap.get("orderid");
                OrderDetailsActivity.start(context,ordernumber);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(TextUtils.equals(key, "client/photolist")){
            //病人资料
            try {
                String pid = (String) paramMap.get("pid");
                PatientDataActivity.start((FragmentActivity)context, pid);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(TextUtils.equals(key, "client/consultation")){
            //跳转到聊天窗口
            final String conid = (String) paramMap.get("conid");
            final Handler main = new Handler(Looper.getMainLooper());
            // The group is fetched from the server off the UI thread; the toast or the chat is
            // posted back to it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EMGroup group = EMGroupManager.getInstance().getGroupFromServer(conid);

                        List<String> list = group.getMembers();
                        UserProfile mUserProfile = LoginManager.getProfile();
                        // The chat opens only if the signed-in uid is among the group's members as
                        // fetched from the server; a user who has been removed gets the toast
                        // instead.
                        if(!(list.contains(mUserProfile.getUserInfo().get_uid()))){
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(context, "您已不在此会诊中");
                                }
                            });
                        }else{
                            final Intent intent = new Intent(context, ChatActivity.class);

                            intent.putExtra("chatType", 2);
                            intent.putExtra("groupId", conid);
                            intent.putExtra(ChatActivity.EXTRA_CONSULTATION, true);
                            intent.putExtra("jump",false);
                            // The cast to Activity runs on the worker thread inside the try, so a
                            // non-Activity context is caught and printed instead of reaching the
                            // UI thread.
                            final Activity activity = (Activity) context;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    activity.startActivityForResult(intent,0);
                                }
                            });
                        }
                    }catch (Exception e){
                        // Any failure, such as the server fetch throwing, is only printed, so the
                        // user sees neither the toast nor the chat.
                        e.printStackTrace();
                    }
                }
            }).start();
        }else if(TextUtils.equals(key, "client/shorthand")){
            //病人速记
            try {
                String patientId = (String) paramMap.get("pid");
                ShorthandActivity.start(context, patientId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(TextUtils.equals(key,"client/checkroom")){
            try {
                String pid = (String) paramMap.get("pid");
                CheckRoomActivity.start(context, pid, null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(TextUtils.equals(key,"client/usercard")) {
            try {
                String userid = (String) paramMap.get("userid");
                UserProfile mUserProfile = LoginManager.getProfile();
                String hostid = mUserProfile.getUserInfo().get_uid();
                // Nothing opens when either id is empty. When the link's user is the signed-in
                // user, their own profile page opens; otherwise another user's card opens.
                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(hostid)) {
                    if (TextUtils.equals(userid, hostid)) {
                        HostInfoActivity.openProfile(context, userid);
                    } else {
                        UserInfoActivity.start4(context, userid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(TextUtils.equals(key,"client/patient")) {
            try{
                String snapid = (String) paramMap.get("snapid");

                // Both branches open the snapshot screen with the same snapid, which is null when
                // the link carried no snapid parameter.
                if (TextUtils.isEmpty(snapid)) {
                    SnapshotInfoModel st = new SnapshotInfoModel();
                    SnapshotInfoModel.JSnapshot info = st.new JSnapshot();
                    info.name = "";
                    info.age = "";
                    PatientSnapshotInfoActivity.startSnapshotInfo((Activity) context, snapid);
                } else {
                    PatientSnapshotInfoActivity.startSnapshotInfo((Activity) context, snapid);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void initRoutes() {
        routes.put("client/patient", PatientSnapshotInfoActivity.class.getName());
        routes.put("client/usercard", UserInfoActivity.class.getName());
        routes.put("client/host", HostInfoActivity.class.getName());
        routes.put("client/checkroom", CheckRoomActivity.class.getName());
        routes.put("client/shorthand", ShorthandActivity.class.getName());
        routes.put("client/consultation", ChatActivity.class.getName());
        routes.put("client/photolist", PatientDataActivity.class.getName());
        routes.put("client/orderinfo", OrderDetailsActivity.class.getName());
        routes.put("client/caseinfo", EditPatientActivity.class.getName());
    }

    private void openH5() {

    }

    /**
     * yizhescheme://client/patient?snapid=2
     *
     * @param routePathParams
     */
    private void parseJumpParams(final Context context, String routePathParams) {
        // A link with no query, such as client/patient alone, returns here and opens nothing,
        // because a jump is dispatched only after at least one parameter is parsed.
        if (TextUtils.isEmpty(routePathParams) || !routePathParams.contains("?"))
            return;

        // For client/patient?snapid=2 this gives the route key client/patient and the query
        // snapid=2; only temp[1] is read, so text after a second ? is dropped.
        String[] temp = routePathParams.split("\\?");
        if (temp.length > 1) {
            String[] params = temp[1].split("&");

            if (params == null || !(params.length > 0))
                return;

            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            boolean found = false;
            for (int i = 0; i < params.length; i++) {
                // A pair counts only when = follows at least one character. a=1 stores a→1, while
                // =1 and b are skipped; a= sets found but stores nothing, since empty values are
                // left out of the map.
                int index = params[i].indexOf("=");
                if (index > 0 && index < params[i].length()) {
                    String param_name = params[i].substring(0, index);
                    String value = params[i].substring(index + 1, params[i].length());

                    if (!TextUtils.isEmpty(param_name) && !TextUtils.isEmpty(value)) {
                        paramMap.put(param_name, value);
                    }
                    found = true;
                }
            }
            // jump once, after all parameters are collected
            if (found) {
                dispatchJump(context,temp[0] ,paramMap);
            }
        }
    }

    public void jump(Context context, String jumpUrl) {
        if (TextUtils.isEmpty(jumpUrl))
            return;

        if (jumpUrl.startsWith("http")) {
            dispatchJump(context, jumpUrl, null);
        } else if (jumpUrl.startsWith("yizhescheme://")) {
            String[] temp = jumpUrl.split("//");
            if (temp.length > 1 && temp[1].startsWith("client/")) {
                parseJumpParams(context, temp[1]);
            } else if (temp.length > 1 && temp[1].startsWith("h5/")) {
                openH5();
            }
        }
    }
}
