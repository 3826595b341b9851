/*
 * Fetches a case snapshot for one mrid without using BaseRequest. requestSnapshot builds its own
 * RequestParams and Cookie header, posts them through ApiClient.sendPostJson, and hands the
 * response to an AddSnapshotResponseHandler bound to this instance. That handler forwards
 * callbacks to the optional handler field, which requestSnapshotWithHandler sets. When that field
 * is null, the handler checks ret and calls parseSnapshot, which turns the data object into a
 * PatientSnapShotModel.
 */
package com.dordevel.yizhe.util.http.request;

import android.app.Activity;

import com.loopj.android.http.RequestParams;
import com.dordevel.yizhe.util.http.ApiClient;
import com.dordevel.yizhe.util.http.model.PatientSnapShotModel;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * 添加病历快照接口。
 * 
 */
public class AddSnapshotRequest {

    /**
     * Package-private so that AddSnapshotResponseHandler can use it as its own log tag.
     */
    static String tag = AddSnapshotRequest.class.getSimpleName();
    private static String url = "/case/addsnapshot";

    public AddSnapshotRequest() {

    }

    /**
     * Read by AddSnapshotResponseHandler when the response arrives, not when the request is sent. A
     * later requestSnapshotWithHandler on the same instance replaces the callback for any request
     * still pending.
     */
    com.loopj.android.http.JsonHttpResponseHandler handler = null;

    private String getAuthToken() {
        return com.dordevel.yizhe.util.http.request.UserInfoLoader.buildCookie();
    }

    /**
     * 从返回的 JSON 中解析病历快照，解析失败时返回 null。
     * 
     * @param json
     */
    public PatientSnapShotModel parseSnapshot(JSONObject json) {
        if (json != null) {
            try {
                // getJSONObject throws when data is missing or is not an object, and the catch
                // below then turns that into a null result.
                JSONObject response = json.getJSONObject("data");
                if (response != null) {
                    PatientSnapShotModel infoModel = new PatientSnapShotModel();
                    // Each field falls back to an empty string when it is absent, so
                    // {"data":{"id":"5"}} yields id "5" and "" for every other field.
                    infoModel.id = response.optString("id", "");
                    infoModel.mrid = response.optString("mrid", "");
                    infoModel.sex = response.optString("sex", "");
                    infoModel.treatresult = response.optString("treatresult", "");
                    infoModel.age = response.optString("age", "");
                    infoModel.height = response.optString("height", "");
                    infoModel.weight = response.optString("weight", "");
                    infoModel.blood = response.optString("blood", "");
                    infoModel.folderid = response.optString("folderid", "");
                    infoModel.doctorid = response.optString("doctorid", "");
                    return infoModel;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    public void requestSnapshot(Activity activity, String mrid) {
        RequestParams params = new RequestParams();

        params.add("mrid", mrid);

        Header[] headers = new Header[] {
            new BasicHeader("Cookie", getAuthToken())
        };
        ApiClient.sendPostJson(url, headers, params, new AddSnapshotResponseHandler(this, headers));
    }

    public void requestSnapshotWithHandler(Activity activity, String mrid,
            com.loopj.android.http.JsonHttpResponseHandler handlercallback) {
        // This is assigned before the request is sent, and the response handler reads it only when
        // the reply arrives.
        this.handler = handlercallback;
        requestSnapshot(activity, mrid);
    }
}
