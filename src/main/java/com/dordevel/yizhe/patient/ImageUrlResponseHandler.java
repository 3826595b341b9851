/*
 * Handles the server reply to a medical-record image upload started by TalkPicUploadManager. A
 * reply with ret 1 and a non-blank data url stores the url on the PhotoItem and calls finishUpload
 * with true, which also posts the photo record. Every other outcome ends in finishUpload with
 * false.
 */
package com.dordevel.yizhe.patient;

import android.util.Log;

import com.dordevel.yizhe.photo2.PhotoItem;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.http.AuthJsonHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class ImageUrlResponseHandler extends AuthJsonHandler {
    final TalkPicUploadManager owner;

    private final PhotoItem item;
    private final String patientId;
    private final TalkPicUploadManager.UploadCallback callback;

    ImageUrlResponseHandler(TalkPicUploadManager owner, PhotoItem item, String mPatientId, TalkPicUploadManager.UploadCallback callback) {
        this.owner = owner;
        this.item = item;
        this.patientId = mPatientId;
        this.callback = callback;
    }

    /**
     * Tells the caller first, then lets the manager mark the item -1 and notify its listeners.
     */
    private void notifyFailure() {
        this.callback.onUploadFailure();
        this.owner.finishUpload(false, this.patientId, this.item, this.callback);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        notifyFailure();
        Log.d("test", " failure responseString=" + responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        notifyFailure();
        Log.d("test", " failure errorResponse2=" + errorResponse.toString());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        notifyFailure();
    }

    @Override
    public void onFinish() {
        Log.d("test", " onFinish");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
    	
        // A reply without ret counts as 1, so only an explicit other value is rejected here.
        int ret = response.optInt("ret", 1);
        if(ret!=1) {
            Log.e("ssss", "openid or access_token or refresh_token is null");
            notifyFailure();
            return;
        }
        try {
        	JSONObject data = response.getJSONObject("data");
        	if(data!=null) {
                String url = data.optString("url", "");
                if (!DateTimeUtils.isBlank(url)) {
                	item.setUrl(url);
                	// spanCount is set before finishUpload runs, so listeners notified there
                	// already see the value 2.
                	item.spanCount = 2;
            		owner.finishUpload(true, patientId, item, callback);
            		return;
                }        		
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when data or url is missing or parsing throws; unlike notifyFailure, this path
		// does not call the caller's onUploadFailure.
		owner.finishUpload(false, patientId, item, callback);
    }
}
