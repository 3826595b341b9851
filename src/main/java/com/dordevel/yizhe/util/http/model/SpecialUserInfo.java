/*
 * Describes a contact with name, title, department, hospital and avatar strings plus a
 * one-character header; setHeaderByUid derives that header from the display name UserInfoCache
 * holds for a uid.
 */
package com.dordevel.yizhe.util.http.model;

import android.text.TextUtils;

import com.easemob.util.HanziToPinyin;
import com.dordevel.yizhe.util.UserInfoCache;

import java.io.Serializable;

public class SpecialUserInfo implements Serializable {

    private static final long serialVersionUID = 2094620499592107293L;

    /** 通讯录中的名字 */
    public String phoneName;
    public String uid;
    public String name;
    public String hostitle;
    public String teachtitle;
    public String header;
    public String department;
    public String shorthospital;
    public String major;
    public String head;
    public String md5;
    public boolean reget;

    public String getHeader() {
        return header;
    }

    private static final String TAG = SpecialUserInfo.class.getSimpleName();

    public int isFriends;

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * An empty name or one starting with a digit gives "#". Otherwise the first character goes
     * through HanziToPinyin, and the first letter of the first token's target, uppercased, becomes
     * the header, so a target of "li" gives "L".
     */
    public void setHeaderByUid(String uid) {
        try {
            String name = UserInfoCache.getInstance().getDisplayName(uid);
            if (TextUtils.isEmpty(name)) {
                this.header = "#";
            } else {
                if (Character.isDigit(name.charAt(0))) {
                    this.header = "#";
                } else {
                    this.header = HanziToPinyin.getInstance()
                            .get(name.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
                    // Lowercasing first lets the a-z check cover both cases; anything else, or any
                    // exception such as an empty token list, falls back to "#".
                    char header = this.header.toLowerCase().charAt(0);
                    if (header < 'a' || header > 'z') {
                        this.header = "#";
                    }
                }
            }
        } catch (Exception e) {
            this.header = "#";
            e.printStackTrace();
        }
    }
}
