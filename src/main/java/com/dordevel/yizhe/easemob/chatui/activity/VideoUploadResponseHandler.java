/*
 * Handles the response of a video upload through the async HTTP library's JSON handler. Every
 * failure variant hides the activity's loading view and logs. Progress, plain-text successes and
 * array successes are only logged, and no success path hides loading. A JSON object success is
 * read as ret, msg and a nested data object; on ret 1 with both URLs present, the URLs go to
 * uploadRecord.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoUploadResponseHandler extends JsonHttpResponseHandler {
    final RecorderVideoActivityShow outer;

    VideoUploadResponseHandler(RecorderVideoActivityShow show) {
        outer = show;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        outer.hideLoading();
        System.out.println("错误请求吗：" + statusCode + "     " + responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        outer.hideLoading();
        System.out.println("错误请求吗：" + statusCode + "    " + "ssdfsfsdf:: " + errorResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        outer.hideLoading();
        super.onFailure(statusCode, headers, throwable, errorResponse);
        System.out.println("请求失败：" + errorResponse + "   statuscode:" + statusCode);
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // Long arithmetic keeps large sizes from overflowing, and a zero total prints 0; for
        // example, 512 of 2048 bytes gives 25%.
        System.out.println("上传进度值：：" + (totalSize > 0 ? bytesWritten * 100L / totalSize : 0) + "%");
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
        if (response != null)
            try {
                // data is read as a string and parsed again; when it is missing, optString gives
                // an empty string, the parse throws, and data stays null.
                JSONObject parsed = new JSONObject(response.optString("data"));
                data = parsed;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        if (response == null)
            return;
        int ret = response.optInt("ret", 0);
        String msg = response.optString("msg", null);
        // Without a parsable data object nothing is shown, even when msg is set.
        if (data == null)
            return;
        // Case 0 and the default case behave the same: a non-empty msg is shown as a toast, and
        // otherwise nothing happens.
        switch (ret) {
            default:
                if (!TextUtils.isEmpty(msg)) {
                    outer.showToast(0, msg);
                    return;
                }
                break;
            case 0:
                if (!TextUtils.isEmpty(msg)) {
                    outer.showToast(0, msg);
                    return;
                }
                break;
            case 1:
                if (data != null) {
                    String thumburl = data.optString("thumb_url", null);
                    String videourl = data.optString("video_url", null);
                    // Both thumb_url and video_url must be non-empty; if either is missing, the
                    // result is dropped and nothing is shown.
                    if (!TextUtils.isEmpty(thumburl) && !TextUtils.isEmpty(videourl)) {
                        outer.uploadRecord(thumburl, videourl);
                        return;
                    }
                }
                break;
        }

    }
}
