/*
 * Holds one user's profile fields and persists them as Jackson JSON in the "TOKEN_DB_KEY"
 * preferences, under SAVE_KEY followed by the openid. A static map caches instances by openid:
 * loadFromFile checks the map before reading preferences, saveToFile writes to both the map and
 * preferences, and rmFromFile removes from both. getCurUid prefers the uid held in memory by the
 * logged-in profile, and otherwise falls back to the stored token and the stored info.
 */
package com.dordevel.yizhe.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dordevel.yizhe.login.nav.LoginToken;
import com.dordevel.yizhe.login.nav.TokenManager;

import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class UserInfo implements Serializable {
    private final static String SAVE_KEY = "USER_INFO_KEY";
    private static final String TAG = "UserInfo";
    private static final long serialVersionUID = -2285366620236653144L;
    /**
     * Shared by every caller in the process and keyed by openid; an entry is added only by a
     * successful load or by a save.
     */
    private static ConcurrentHashMap<String, UserInfo> mUserMap = new ConcurrentHashMap<String, UserInfo>();
	String apk_version;
	public String uid;
    public String name;
    String age;
    String sex;
    public String head;
    String qrcode;
    String hxpasswd;
    public int isauth;
    public String hospital;
    public String department;
    public String hostitle;
    public String shorthospital;
    public String teachtitle;
    public String major;
    String desc;
    String advantage;
    String authinfo;
    /**
     * Starts as an empty list, so a fresh instance has no null report list.
     */
    ArrayList<ReportItem> reportlist = new ArrayList<ReportItem>();

	public static String getCurUiname(Context context) {
		return null;
	}

	public static String getCurUid(Context context) {
		UserProfile loginUser = LoginManager.getUserProfile();
		String loginUid = loginUser.getUserInfo().get_uid();
		// An uid of zero or one character counts as missing; for example, "7" falls through to the
		// stored data.
		if(loginUid == null || loginUid.length() <= 1) {
			// 内存中没有uid时，从本地保存的token和用户信息中读取
			String curUid = null;

			// The token is read from storage only when none is held in memory yet.
			if(TokenManager.currentToken == null) {
				TokenManager.loadToken(context);
			}
			LoginToken token = TokenManager.currentToken;
			Log.i(TAG, "getUidInPreferences token; " + " //" + token);
			// Stored info is consulted only when the token exists and reports itself valid, and it
			// is looked up by the token's uid.
			if(token != null && token.isValid()) {
				UserInfo userInfo = loadFromFile(context, token.getUid());
				if(userInfo != null) {
					if(userInfo.get_uid() != null)
						curUid = userInfo.get_uid();
				}
			}

			Log.i(TAG, "getUidInPreferences; " + " //" + curUid);
			// When any fallback step fails, curUid stays null, and null is returned.
			loginUid = curUid;
		}

		return loginUid;
	}

    public static boolean hasUid(Context context) {
        boolean result = false;
        Log.i(TAG, "hasUid; "+ " //" + result);
        return result;
    }

    public static UserInfo loadFromFile(Context context, String openid) {
        UserInfo headInfo = null;
        try {
            // Callers of this method serialise on the map, so the cache check and the preference
            // read happen as one step.
            synchronized (mUserMap) {
                if (mUserMap.containsKey(openid)) {
                    headInfo = mUserMap.get(openid);
                } else {
                    final SharedPreferences preferences = context
                            .getSharedPreferences("TOKEN_DB_KEY",
                                    Context.MODE_PRIVATE);
					// A missing entry gives the default string, which does not parse; control then
					// reaches the catch, and null is returned.
					String json = preferences.getString(SAVE_KEY + openid, "");
					Log.i(TAG, "loadFromFile; "+ " //" + openid);
					ObjectMapper oMapper = new ObjectMapper();
					headInfo = oMapper.readValue(json, UserInfo.class);
					if(headInfo != null) {
						// Only a successful parse is cached, so a failed lookup is retried from
						// preferences on the next call.
						mUserMap.put(openid, headInfo);
					}
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
            headInfo = null;
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
            headInfo = null;
        }
        return headInfo;
    }

	public String getApk_version() {
		return apk_version;
	}

	public String get_advantage() {
		return advantage;
	}

	public String get_age() {
		return age;
	}

	public String get_authinfo() {
		return authinfo;
	}

	public String get_department() {
		return department;
	}

	public String get_desc() {
		return desc;
	}

	public String get_head() {
		return head;
	}

	public String get_hospital() {
		return hospital;
	}

	public String get_hostitle() {
		return hostitle;
	}

	public String get_hxpasswd() {
		return hxpasswd;
	}

	public int get_isauth() {
		return isauth;
	}

	public String get_major() {
		return major;
	}

	public String get_name() {
		return name;
	}

	public String get_qrcode() {
		return qrcode;
	}

	public ArrayList<ReportItem> get_reportlist() {
		return reportlist;
	}

	public String get_sex() {
		return sex;
	}

	public String get_shorthospital() {
		return shorthospital;
	}

	public String get_teachtitle() {
		return teachtitle;
	}

	public String get_uid() {
		return uid;
	}

	public void rmFromFile(Context context, String openid) {
        try {
            // The cache entry is removed first, and any exception after that is swallowed.
            mUserMap.remove(openid);
            SharedPreferences settings = context.getSharedPreferences(
                    "TOKEN_DB_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            Log.i(TAG, "rmFromFile:" + openid);
            editor.remove(SAVE_KEY + openid);
            // commit() writes synchronously, so the entry is gone from preferences when this
            // returns.
            editor.commit();
        } catch (Exception e) {
        }

    }

    public void saveToFile(Context context, String openid) {
        // The map stores this very object, so later changes to it are visible through loadFromFile
        // even before the next save.
        mUserMap.put(openid, this);

        SharedPreferences settings = context.getSharedPreferences("TOKEN_DB_KEY",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        StringWriter strWriter = new StringWriter();
        ObjectMapper oMapper = new ObjectMapper();
		try {
			oMapper.writeValue(strWriter, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
        String content = strWriter.toString();
        Log.i(TAG, "saveToFile:" + openid);
		editor.putString(SAVE_KEY + openid, content);
        editor.commit();
    }

	public void setApk_version(String apk_version) {
		this.apk_version = apk_version;
	}

	public void set_advantage(String advantage) {
		this.advantage = advantage;
	}

	public void set_age(String age) {
		this.age = age;
	}

	public void set_authinfo(String authinfo) {
		this.authinfo = authinfo;
	}

	public void set_department(String department) {
		this.department = department;
	}

	public void set_desc(String desc) {
		this.desc = desc;
	}

	public void set_head(String head) {
		this.head = head;
	}

	public void set_hospital(String hospital) {
		this.hospital = hospital;
	}

	public void set_hostitle(String hostitle) {
		this.hostitle = hostitle;
	}

	public void set_hxpasswd(String hxpasswd) {
		this.hxpasswd = hxpasswd;
	}

	public void set_isauth(int isauth) {
		this.isauth = isauth;
	}

	public void set_major(String major) {
		this.major = major;
	}

	public void set_name(String name) {
		this.name = name;
	}

	public void set_qrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public void set_reportlist(ArrayList<ReportItem> reportlist) {
		this.reportlist = reportlist;
	}

	public void set_sex(String sex) {
		this.sex = sex;
	}

	public void set_shorthospital(String shorthospital) {
		this.shorthospital = shorthospital;
	}

	public void set_teachtitle(String teachtitle) {
		this.teachtitle = teachtitle;
	}

	public void set_uid(String uid) {
		this.uid = uid;
	}
}
