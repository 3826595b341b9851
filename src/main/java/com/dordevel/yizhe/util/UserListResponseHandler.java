/*
 * Receives the JSON reply of the users-info request sent by UserInfoCache.fetchUsers. On success
 * it turns each entry of data.usersinfo into a complete SimpleUserInfo and puts it in the owner's
 * userInfoMap. For each entry it also sets the name view, notifies the listener and loads the
 * avatar, and afterwards it saves the map to file at most once every ten minutes. Failures, a ret
 * other than 1 and parse errors go to markRequested, which counts the first uid in userRefCounts
 * so that most display paths stop asking for it.
 */
package com.dordevel.yizhe.util;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the users-info response: caches the users and updates the given views and listener.
 */
class UserListResponseHandler extends AuthJsonHandler {
    /**
     * Ids the request was sent for; only the first is used, when a failure is recorded.
     */
    private final ArrayList uids;
    private final ImageView headView;
    private final UserInfoCache.UserInfoListener listener;
    private final String namePrefix;
    final UserInfoCache owner;

    UserListResponseHandler(UserInfoCache owner, View view, String namePrefix, UserInfoCache.UserInfoListener listener,ImageView headView,ArrayList uids) {
        super();
        this.view=view;
        this.owner=owner;
        this.namePrefix=namePrefix;
        this.listener=listener;
        this.headView=headView;
        this.uids=uids;
    }
    /**
     * Raises the failure count of the first uid only, so the other ids in a batch are not marked.
     * It also shows that id with the prefix in the name view and passes an empty URL to the image
     * loader, leaving the display options to decide what the head view shows.
     */
    private void markRequested(){//标志这些是已经请求过的
        if(uids!=null&&!uids.isEmpty()){
            String id=(String)uids.get(0);//只要一个就自己了
            int m=1;
            // A first failure stores 1 and each later one adds 1, giving 1, then 2, and so on.
            if(owner.userRefCounts.containsKey(id))
                m= owner.userRefCounts.get(id)+1;
            owner.userRefCounts.put(id,m);
            if (view!= null) {
                if (view instanceof TextView) {
                    ((TextView) view).setText(namePrefix + id);
                } else if (view instanceof Button) {
                    ((Button) view).setText(namePrefix + id);
                }
            }
            if (headView != null) {
                    owner.imageLoader.displayImage("", headView,
                            AppConfig.avatarDisplayOptions);
                }
        }
    }
    private final View view;
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable error) {

        markRequested();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse) {

        markRequested();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        markRequested();
    }

    @Override
    public void onFinish() {
        Log.i(UserInfoCache.TAG, "onFinish");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {

        // An absent ret falls back to 1 and counts as success.
        int ret = response.optInt("ret", 1);
        if (ret != 1){
            Log.e(UserInfoCache.TAG,
                    "openid or access_token or refresh_token is null  －－－ back return error");
                markRequested();
        }else{
            try {
                JSONObject data = response.getJSONObject("data");
                if(data!=null){
                    JSONArray paArray = data.getJSONArray("usersinfo");
                    if(paArray!=null){
                        ArrayList<SimpleUserInfo> infos=new ArrayList<SimpleUserInfo>();
                        int length = paArray.length();
                        // Every record updates the same view, listener and head view, so with
                        // several users the last one's name and avatar stay visible and the
                        // listener fires once per user.
                        for (int i = 0; i < length;i++){
                            JSONObject jasonTemp=paArray.optJSONObject(i);
                            SimpleUserInfo stReport = new SimpleUserInfo();
                            // Missing fields become empty strings; an entry with no uid is stored
                            // under the empty-string key.
                            stReport.uid=jasonTemp.optString("uid","");
                            stReport.head=jasonTemp.optString("head","");
                            stReport.name=jasonTemp.optString("name","");
                            stReport.hostitle=jasonTemp.optString("hostitle","");
                            stReport.teachtitle=jasonTemp.optString("teachtitle","");
                            stReport.major=jasonTemp.optString("major","");
                            stReport.department=jasonTemp.optString("department","");
                            stReport.shorthospital=jasonTemp.optString("shorthospital","");
                            // Marked complete so that display calls stop refetching this user.
                            stReport.reget=true;
                           /*
                           *加入到userInfoMap
                            */
                           owner. userInfoMap.put(stReport.uid,stReport);
                            if (view!= null) {
                                if (view instanceof TextView) {
                                    ((TextView) view).setText(namePrefix+stReport.name);
                                } else if (view instanceof Button) {
                                    ((Button) view).setText(namePrefix+stReport.name);
                                }
                            }
                            if(listener!=null){
                                listener.onLoaded(stReport);
                            }
                            if (headView != null ) {
                                owner.imageLoader.displayImage(stReport.head, headView,
                                        AppConfig.avatarDisplayOptions);
                            }

                        }

                        long  now= System.currentTimeMillis();
                        // Ten minutes is 1000*60*10 = 600000 ms; inside that window the map is not
                        // written, and it stays unsaved until a later reply or an explicit save.
                        if(now- owner.lastSaveTime>1000*60*10){//每十分钟保存一次
                            UserInfoCache.saveToFile(owner. userInfoMap, UserInfoCache.cacheFileName);
                            owner.lastSaveTime=now;
                        }
                        return ;
                    }else {
                        Logger.error("doctor_dev" , "接收info json数据未null");

                    }
                }

            } catch (Exception e) {
                // Any exception, such as a missing data or usersinfo field or a non-object entry
                // in the array, marks the request as failed.
                e.printStackTrace();
                markRequested();
            }
        }
    }
}
