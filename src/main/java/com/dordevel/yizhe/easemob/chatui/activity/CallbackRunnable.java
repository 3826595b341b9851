/*
 * Runnable that holds a username and open id and, when run, passes them to the group listener's
 * requestUserInfo, so the request can be queued and run later.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

class CallbackRunnable implements Runnable {
    final MainActivity.GroupListener parent;

    private final String username;
    private final String openId;

    CallbackRunnable(MainActivity.GroupListener groupListener, String username1, String openId1){
        parent = groupListener;
        username = username1;
        openId = openId1;
    }
    
    @Override
    public void run() {
        parent.requestUserInfo(username, openId);
    }
}
