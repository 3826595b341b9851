/*
 * Holds the request timeout and builds the user-agent string once, on first use of the class,
 * which ApiClient's client setup triggers. Building it reads the logged-in user's profile, so that
 * must be reachable at that moment or class initialisation fails.
 */
package com.dordevel.yizhe.util.http;

import android.os.Build;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.prefs.AppSettings;

public class ApiConfig {

    static public int timeoutMillis = 25 * 1000;
    static public String userAgent = "";

    static {

        if (userAgent.length()<1){


            String extServerVersion = LoginManager.getUserProfile().getUserInfo().getApk_version();
            String androidVersion = "os" + android.os.Build.VERSION.RELEASE;
            String softwareVersion = "" + AppSettings.VERSION_CODE;
            int mPlatform = 1;
            userAgent = "server_version=" + extServerVersion
                    + ";app_version=" + android.os.Build.MODEL + " " + androidVersion
                    + ";user_agent=" + android.os.Build.MANUFACTURER + ";" + android.os.Build.MODEL + " " + androidVersion + " " + softwareVersion
                    + ";platform=" + mPlatform;
        }
    }
}
