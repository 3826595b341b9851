/*
 * Loads /doctor/addressdoctors into SimpleUserInfoModel with needCache returning false.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserProfile;
import com.dordevel.yizhe.util.http.model.SimpleUserInfoModel;

public class DoctorAddressRequest extends BaseRequest<SimpleUserInfoModel> {

    private static String tag = DoctorAddressRequest.class.getSimpleName();
    private static String url = "/doctor/addressdoctors";

    /**
     * Takes mCacheKey from the uid of LoginManager's current user rather than from any request
     * parameter, and adds nothing to mParams.
     */
    public void useCurrentUserKey() {
        UserProfile profile = LoginManager.getCurrentUser();
        mCacheKey = profile.getUserInfo().uid;
    }

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    public Class<?> getModelClass() {
        return SimpleUserInfoModel.class;
    }

    @Override
    protected boolean needCache() {
        return false;
    }

}
