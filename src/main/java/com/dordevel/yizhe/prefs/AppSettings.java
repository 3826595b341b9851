/*
 * A lazily created singleton over the "AppGlobalSetting" shared preferences, plus static version
 * strings. getInstance uses double-checked locking on the volatile instance and falls back to the
 * application context when given null. The message config key is scoped to the current user by
 * appending the uid from UserInfo, and the contacts MD5 key takes the uid as an argument. Every
 * write uses commit, which writes synchronously.
 */
package com.dordevel.yizhe.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.mine.MessageConfig;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.JsonHelper;

public class AppSettings {

    public static int VERSION_CODE = 1;
    public static String VERSION_PREFIX = "a1.0";
    /**
     * Built once when the class loads: "a1.0" + "." + 1 gives "a1.0.1"; changing VERSION_CODE
     * later does not change it.
     */
    public static String VERSION = VERSION_PREFIX + "." + VERSION_CODE;
    public static String LOGIN_PHONE_NUM_KEY = "LOGIN_PHONE_NUM";

    private static volatile AppSettings instance = null;
    private static boolean useFixedVersion = false;

    private static int defaultIntA = -1;
    private static int defaultIntB = -1;
    private SharedPreferences prefs;
    public static String xgToken = "";

    private AppSettings() {

    }

    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    // Published to instance only after initPrefs, so another thread never sees an
                    // instance with null prefs.
                    AppSettings settings = new AppSettings();
                    settings.initPrefs(context);
                    instance = settings;
                }
            }
        }
        return instance;
    }

    /**
     * useFixedVersion is private and set to false here, so the result is VERSION.
     */
    public static String getVersion() {
        return useFixedVersion ? "2.9.0.65" : VERSION;
    }

    private void initPrefs(Context context) {
        if (context == null) {
            context = DemoApplication.getInstance().getApplicationContext();
        }
        prefs = context.getSharedPreferences("AppGlobalSetting",
                Context.MODE_PRIVATE);
    }

    /**
     * For example, "message_config_" with uid "42" becomes "message_config_42"; a blank uid leaves
     * the key unchanged, so every signed-out state shares one key.
     */
    public static String getUserScopedKey(String key) {
        Context context = DemoApplication.getInstance().getApplicationContext();
        String uid = UserInfo.getCurUid(context);
        if (!DateTimeUtils.isBlank(uid)) {
            key = key + uid;
        }
        return key;

    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String key_value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, key_value);
        editor.commit();
    }

    /**
     * The static in-memory value wins when it is not blank; otherwise the stored value is
     * returned, or "" if none exists.
     */
    public String getXgToken() {
        if (DateTimeUtils.isBlank(xgToken))
            return prefs.getString("xg_token", "");
        else
            return xgToken;
    }

    public void setXgToken(String xgToken) {
        this.xgToken = xgToken;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("xg_token", xgToken);
        editor.commit();
    }

    /**
     * The key is uid + "__ContactsMd5Sum"; a null uid is written as "null__ContactsMd5Sum" because
     * StringBuilder appends "null".
     */
    public void setContactsMd5Sum(String uid, String contactsMD5) {
        String key = new StringBuilder().append(uid).append("__")
                .append("ContactsMd5Sum").toString();
        putString(key, contactsMD5);

    }

    /**
     * Returns null when nothing is stored for the current user, when the stored value is blank, or
     * when parsing fails.
     */
    public MessageConfig getMessageConfig() {

        try {
            String key = "message_config_";
            String userConfig = prefs.getString(getUserScopedKey(key), "");
            if (!DateTimeUtils.isBlank(userConfig)) {
                return (MessageConfig) JsonHelper.getInstance().fromJson(userConfig, MessageConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Stored as JSON under the user-scoped key that getMessageConfig reads.
     */
    public void setMessageConfig(MessageConfig config) {
        putString(getUserScopedKey("message_config_"), JsonHelper.getInstance().toJson(config));
    }

    /**
     * Reads the same key that setContactsMd5Sum writes and returns "" when nothing is stored.
     */
    public String getContactsMd5Sum(String uid) {
        String key = new StringBuilder().append(uid).append("__")
                .append("ContactsMd5Sum").toString();
        return prefs.getString(key, "");
    }

}
