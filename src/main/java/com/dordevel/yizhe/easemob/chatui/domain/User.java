/*
 * Contact model that adds a list-section header letter, an avatar URL, UI selection flags, an
 * unread count and a friend status to the chat SDK contact. updateHeader derives the header from
 * the display name cached for a uid and falls back to "#". Equality and hashing use only the
 * username, so list lookups such as indexOf match contacts by username alone.
 */
package com.dordevel.yizhe.easemob.chatui.domain;

import android.text.TextUtils;

import com.easemob.chat.EMContact;
import com.easemob.util.HanziToPinyin;
import com.dordevel.yizhe.util.UserInfoCache;

import java.io.Serializable;

public class User extends EMContact implements Serializable {
    private String header;
    public String headerUrl;
    public boolean selected = false;
    public boolean checked = false;
    public boolean expanded = false;
    private int unreadMsgCount;
    private int friendStatus;

    /**
     * Sets nick, username and header to empty strings so that equals, hashCode, toString and
     * getHeader have non-null values before any setter runs.
     */
    public User(){
        nick = "";
        username = "";
        header = "";
    }

    public int getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(int isFriends) {
		  this.friendStatus = isFriends;
	}
    public void setHeaderUrl(String u) {
        headerUrl = u;
    }

    public String getHeader() {
        return header;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    /**
     * Takes the first character of the cached display name, passes it through HanziToPinyin, and
     * keeps the upper-cased first letter of the first token's target. An empty name, a name
     * starting with a digit such as "3abc", a result outside a–z, or any exception all give "#".
     */
    public void updateHeader(String uid) {
        try{
        String username = UserInfoCache.getInstance().getDisplayName(uid);
        if (TextUtils.isEmpty(username)){
            header = "#";
        }else{
            if(Character.isDigit(username.charAt(0))){
                header = "#";
            }else{
                header = HanziToPinyin.getInstance().get(username.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
                char header1 = this.header.toLowerCase().charAt(0);
                if (header1 < 'a' || header1 > 'z') {
                    header = "#";
                }
            }
        }
        }catch (Exception e){
            header = "#";
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof User ? getUsername().equals(((User)o).getUsername()):false;
    }

    @Override
    public int hashCode() {
        // Hashes only the username, so it agrees with equals.
        return getUsername().hashCode()*17;
    }


    @Override
    public String toString() {
        // Uses the username when no nick is set.
        return nick == null ? username : nick;
    }
    
}
