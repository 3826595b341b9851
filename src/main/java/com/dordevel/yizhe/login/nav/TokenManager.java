/*
 * Connects stored credentials to the current user profile. loadToken reads a PrefsLoginToken from
 * storage and keeps it in the static currentToken only when its strings are present. login and
 * restore attach that token, and the user info file for its uid, to the profile. save writes the
 * profile's token and user info back, and logout clears the stored token and resets the profile;
 * currentToken is shared static state that these methods overwrite.
 */
package com.dordevel.yizhe.login.nav;

import android.content.Context;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.login.UserProfile;

/***
 * 
 * 1.提供登入接口，从本地读取保存的token实现自动登入。
 * 2.内部设置了一个currentToken变量，用来存放当前的登入后的token。
 * 3.有一个save功能，就是将token和用户信息持久化的一个方法。
 *
 */
public class TokenManager {

    public interface LoginCallback {
        /**
         * 登入成功后的回调
         */
        void onLoginSuccess();
        /**
         * 登入失败后的回调
         */
        void onLoginFailure();
    }

    private static final String TAG = TokenManager.class.getSimpleName();
    /**
     * Null until a successful load or save; logout and a failed load set it back to null.
     */
    public static LoginToken currentToken;

    /**
     * 尝试从本地存储读取token。读取成功且token有效时返回该token并设为currentToken，
     * 否则currentToken置空并返回null。context为空时返回null。
     *
     * @param context simply application context
     *                简单的上下文内容
     */
    public static  LoginToken loadToken(Context context) {
        LoginToken token;
        if (context == null) {
            token = null;
        } else {
            token = new PrefsLoginToken();
            boolean ret = token.load(context);
            // A record that parses but lacks uid, token or refresh token, such as one written by
            // clear, counts as a failure here.
            if (ret == true && token.isValid()) {
                currentToken = token;
            } else {
                currentToken = null;
                token = null;
            }
        }
        return token;
    }

    public static void login(Context context, LoginCallback handler) {
        if (context == null) {
            if (handler != null) {
                handler.onLoginFailure();
            }
        } else {
            LoginToken token = loadToken(context);
            //读取失败的话token为空
            if (token == null) {
                if (handler != null) {
                    handler.onLoginFailure();
                }
            } else {
                currentToken = token;
                UserProfile profile = LoginManager.getCurrentUser();
                profile.setAuthToken(token);
                UserInfo info = UserInfo.loadFromFile(context, token.getUid());
                // The login flag is set only when a user info file exists for the uid, but
                // onLoginSuccess is called either way.
                if (info != null) {
                    profile.setUserInfo(info);
                    profile.setLoginFlag(true);
                }

                if (handler != null) {
                    handler.onLoginSuccess();
                }
            }
        }
    }

    /***
     * 用当前的token恢复用户资料
     */
    public static void restore(Context context) {
        if (currentToken != null) {
            UserProfile profile = LoginManager.getCurrentUser();
            profile.setAuthToken(currentToken);
            UserInfo info = UserInfo.loadFromFile(context, currentToken.getUid());
            if (info != null) {
                profile.setUserInfo(info);
                profile.setLoginFlag(true);
            }
        }
    }

    /***
     * 用于登出
     */
    public static void logout(Context context) {
        if (context != null) {
            UserProfile currentUser = LoginManager.getCurrentUser();
            LoginToken token = currentUser.getAuthToken();
            if (token != null) {
                // clear keeps the uid in storage and empties the other fields.
                token.clear(context);
            }
            currentUser.reset();
            currentToken = null;
        }
    }

    /**
     * Static synchronized, so concurrent saves, such as one from a refresh reply, serialize on the
     * class.
     */
    public static synchronized void save(Context context) {
        if (context != null) {
            UserProfile currentUser = LoginManager.getCurrentUser();
            LoginToken token = currentUser.getAuthToken();
            if (token != null) {
                token.save(context);
            }
            // Assigned even when the profile has no token, which sets currentToken to null.
            currentToken = token;
            UserInfo info = currentUser.getUserInfo();
            if (info != null && token != null) {
                info.saveToFile(context, token.getUid());
            }

        }
    }

}
