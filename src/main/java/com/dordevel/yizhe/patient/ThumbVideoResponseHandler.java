/*
 * Handles the reply to the combined thumbnail and video upload. Progress is written onto the
 * PhotoItem, and any HTTP failure marks the item failed through dispatchUploadResult. A JSON reply
 * with ret 1 and both urls marks the item done, deletes the local files and swaps the urls into
 * the item. It then asks the manager to post them with sendTalkMedia; string and array successes
 * only log.
 */
package com.dordevel.yizhe.patient;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevel.yizhe.photo2.PhotoItem;
import com.dordevel.yizhe.util.AppUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThumbVideoResponseHandler extends JsonHttpResponseHandler {
    final TalkPicUploadManager owner;

    private final String patientId;
    private final PhotoItem item;
    private final TalkPicUploadManager.UploadCallback callback;
    private final Context context;

    ThumbVideoResponseHandler(TalkPicUploadManager owner, String patientId, PhotoItem item, TalkPicUploadManager.UploadCallback callback, Context context) {
        this.owner = owner;
        this.patientId = patientId;
        this.item = item;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Unlike ImageUrlResponseHandler, this does not call onUploadFailure. PhotoUploadCallback
     * calls it later, and only if the record request fails.
     */
    private void notifyFailure() {
        this.owner.dispatchUploadResult(false, this.patientId, this.item, this.callback);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        notifyFailure();
        System.out.println("错误请求吗：" + statusCode + "     " + responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        notifyFailure();
        System.out.println("错误请求吗：" + statusCode + "    ssdfsfsdf:: " + errorResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        notifyFailure();
        System.out.println("请求失败：" + errorResponse + "   statuscode:" + statusCode);
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // sortKey and status carry bytes written and total size; for example 512000 of 2048000
        // means a quarter is sent.
        this.item.sortKey = bytesWritten;
        this.item.status = totalSize;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        System.out.println("情趣成功：" + responseString);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        System.out.println("情趣成功ssss：" + response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        System.out.println("收到了数据：" + response);
        JSONObject data = null;
        if (response != null) {
            try {
                 // data comes back as a string and is parsed into its own JSONObject. A missing or
                 // non-JSON value leaves data null and leads to the failure call.
                 data = new JSONObject(response.optString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A reply without ret defaults to 0, which is treated like any other value but 1.
        int ret = response.optInt("ret", 0);
        String msg = response.optString("msg", null);
            if (data != null) {
            switch (ret) {
                case 0:
                    if (TextUtils.isEmpty(msg)) {
                    }
                    break;
                case 1:
                    if (data != null) {
                        String thumburl = data.optString("thumb_url", null);
                        String videourl = data.optString("video_url", null);
                    	if (!(TextUtils.isEmpty(thumburl) || TextUtils.isEmpty(videourl))) {
		                    // Success is dispatched while title and id still hold the local paths.
		                    // Those files are then deleted, and only after that are the fields
		                    // overwritten with the server urls that sendTalkMedia posts.
		                    this.owner.dispatchUploadResult(true, this.patientId, this.item, this.callback);
		                    AppUtils.deleteFiles(this.item.id, this.item.title);
		                    this.item.title = thumburl;
		                    this.item.id = videourl;
		                    this.item.layoutType = 2;
		                    this.owner.sendTalkMedia(thumburl,
		                            videourl, this.patientId,
		                            this.context, this.callback,
		                            this.item);
		                    // Returning here skips the failure call at the end.
		                    return;
                    	}
                    } 
                    break;
                default:
                    if (!TextUtils.isEmpty(msg)) {
                    }
                    break;
            }
        }
        // Every reply but ret 1 with both urls, data missing included, is a failure.
        notifyFailure();
    }
}
