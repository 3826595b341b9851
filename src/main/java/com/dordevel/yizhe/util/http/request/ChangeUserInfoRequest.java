/*
 * Submits a user-info change as a POST carrying the text, an optional comma-joined image list and
 * the login Cookie header. The reply goes to a ChangeUserInfoHandler, which reads this object's
 * callback.
 */
package com.dordevel.yizhe.util.http.request;

import android.app.Activity;

import com.dordevel.yizhe.util.http.ApiClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ChangeUserInfoRequest {

	static String TAG = ChangeUserInfoRequest.class.getSimpleName();

    private static String apiPath = "/doctor/applychangeuserinfo";
    /**
     * Left null by submitChange; once submitChangeWithCallback sets it, it stays set for later
     * submissions on the same instance.
     */
    com.loopj.android.http.JsonHttpResponseHandler callback = null;

    private String getCookie() {
    	return UserInfoLoader.buildCookie();
    }
    
    public void submitChange(Activity context, String text, ArrayList<String> imageList) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

        params.add("text", text);

        String images = "";
        // Joins with commas and leaves none trailing, e.g. ["a.jpg","b.jpg"] gives "a.jpg,b.jpg";
        // a null or empty list leaves out the "images" parameter.
        if(imageList!=null && imageList.size()>0){
            for(int m=0; m<imageList.size(); m++){
                if(m==imageList.size()-1){
                    images+=imageList.get(m);
                }else{
                    images+=imageList.get(m)+",";
                }
            }
            params.add("images", images);
        }
        Header[] headers = {
                new BasicHeader("Cookie", getCookie())
        };
        ApiClient.sendPostJson(apiPath, headers, params, new ChangeUserInfoHandler(this, headers));
    }

    public void submitChangeWithCallback(Activity context, String text, ArrayList<String> imageList, com.loopj.android.http.JsonHttpResponseHandler handler) {
        callback = handler;
        submitChange(context, text, imageList);
    }
}
