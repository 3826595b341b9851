/*
 * Receives the JSON reply of the /patient/info request that UserInfoCache.fetchPatientInfo sends
 * for one patient id. On success with ret equal to 1 it builds a JPatientInfo from data.name and
 * data.head. It loads the head URL into the given ImageView through the owner's image loader, sets
 * the name text, and stores the record in the owner's patientInfoMap under the requested uid.
 * Failures and other ret values reach an empty hook, so the views keep whatever displayPatient
 * already put in them.
 */
package com.dordevel.yizhe.util;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.util.http.model.JPatientInfo;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the patient-info response: caches the patient and updates the given views.
 */
class PatientInfoResponseHandler extends AuthJsonHandler {

    final UserInfoCache owner;
    /**
     * Either view may be null; each is updated only when present, so a caller can ask for the name
     * or the head alone.
     */
    private final ImageView headView;
    private final TextView nameView;
    private final String uid;

    PatientInfoResponseHandler(UserInfoCache owner, ImageView headView, TextView nameView, String uid) {
        super();
        this.owner=owner;
        this.headView=headView;
        this.nameView=nameView;
        this.uid=uid;
    }
    private void handleFailure(){

    }
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable error) {
        handleFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse) {
        handleFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        handleFailure();
    }

    @Override
    public void onFinish() {
        Log.i(UserInfoCache.TAG, "onFinish");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Log.i(UserInfoCache.TAG, "onSuccess:" + response.toString());
        // An absent ret falls back to 1 and is treated as success.
        int ret = response.optInt("ret", 1);
        if (ret != 1){
            Log.e(UserInfoCache.TAG,
                    "openid or access_token or refresh_token is null");
            handleFailure();
        }else{
            try {
                JSONObject data = response.getJSONObject("data");
                JPatientInfo stPatientInfoModel = new JPatientInfo();
                // Missing name or head fields become empty strings here rather than null.
                stPatientInfoModel.name = data.optString("name", "");
                stPatientInfoModel.head =data.optString("head", "") ;
                if (headView != null ) {
                        owner.imageLoader.displayImage(data.optString("head", ""), headView, AppConfig.avatarDisplayOptions);
                    }

                    if (nameView != null) {
                        nameView.setText(data.optString("name", ""));
                    }
                // The cache entry is written after the views are updated; displayPatient reads it
                // on later calls to fill views before its own request returns.
                owner. patientInfoMap.put(uid, stPatientInfoModel);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
