/*
 * Handles the JSON reply of a snapshot request and shows its fields in whichever of the given
 * views are non-null. A successful reply with ret 1 is read from its data object into a JSnapshot.
 * The status, age, result, head image and name views are then filled, and the snapshot is stored
 * in the owning cache's snapshotMap under cacheKey. Every failure callback, and any ret other than
 * 1, goes to showError.
 */
package com.dordevel.yizhe.util;

import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.util.http.model.SnapshotInfoModel;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SnapshotInfoCallback extends AuthJsonHandler {
    final UserInfoCache owner;
    private final ImageView headView;
    private final TextView nameView;
    private final String cacheKey;
    private final TextView statusView;
    private final TextView ageView;
    private final TextView resultView;


    /**
     * Any view may be null, and onSuccess skips each null one. cacheKey is the snapshotMap key
     * that the parsed result is stored under.
     */
    SnapshotInfoCallback(UserInfoCache owner, TextView statusView, TextView ageView, TextView resultView, ImageView headView, TextView nameView, String cacheKey) {
        this.owner = owner;
        this.statusView = statusView;
        this.ageView = ageView;
        this.resultView = resultView;
        this.headView = headView;
        this.nameView = nameView;
        this.cacheKey = cacheKey;
    }

    private void showError() {
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        this.showError();
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        this.showError();
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        this.showError();
    }

    public void onFinish() {
        Log.i(UserInfoCache.TAG, "onFinish");
    }

    public void onSuccess(int statusCode, JSONObject response) {
        Log.i(UserInfoCache.TAG, "onSuccess:" + response.toString());
        // A reply without ret counts as success because the default is 1; any other value, such as
        // 0, is rejected before data is read.
        int ret = response.optInt("ret", 1);
        if (ret != 1) {
            Log.e(UserInfoCache.TAG, "openid or access_token or refresh_token is null");
            this.showError();
        } else {
            try {
                // getJSONObject throws when data is missing, so the catch below is reached before
                // any view changes and nothing is cached.
                JSONObject data = response.getJSONObject("data");
                SnapshotInfoModel snapshotInfo = new SnapshotInfoModel();
                SnapshotInfoModel.JSnapshot stPatientInfoModel = snapshotInfo.new JSnapshot();
                // Missing text fields become empty strings, and a missing status becomes 0.
                stPatientInfoModel.name = data.optString("name", "");
                stPatientInfoModel.head = data.optString("head", "");
                stPatientInfoModel.age = data.optString("age", "");
                stPatientInfoModel.treatresult = data.optString("treatresult", "");
                stPatientInfoModel.status = data.optInt("status", 0);
                if (statusView != null) {
                    // Only status 0 and 1 have a label and a color; any other value leaves the
                    // status view as it was.
                    switch (stPatientInfoModel.status) {
                        case 0:
                            statusView.setText("进行中");
                            statusView.setTextColor(Color.rgb(0xFF,0x5D,0x3B));
                            break;
                        case 1:
                            statusView.setText("已关闭");
                            statusView.setTextColor(Color.rgb(204,204,204));
                            break;
                    }
                }
                if(ageView!=null){
                    ageView.setText(stPatientInfoModel.age);
                }
                if(resultView!=null){
                    resultView.setText(stPatientInfoModel.treatresult);
                }
                if(headView!=null){
                    owner.imageLoader.displayImage(data.optString("head", ""), headView, AppConfig.defaultHeadImage);
                }

                if(nameView!=null){
                    nameView.setText(data.optString("name", ""));
                }
                // This runs last, so only a reply whose data object was read reaches the cache; a
                // repeated key replaces the earlier snapshot.
                owner.snapshotMap.put(cacheKey, stPatientInfoModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
