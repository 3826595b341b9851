/*
 * Holds the main activity and two badge views, one for the me tab and one for the message tab.
 * chatTabState is a single static instance that every holder shares, and any other code in the
 * process can reach it.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.easemob.chatui.activity.MainActivity;
import com.dordevel.yizhe.widget.BadgeView;

public class MainTabsHolder {

    public static ChatTabState chatTabState = new ChatTabState();

    private BadgeView meIconNewNum;
    private BadgeView msgIconNewNum;
    private MainActivity mainActivity;

    public MainTabsHolder(MainActivity mainActivity, BadgeView meIconNewNum, BadgeView msgIconNewNum) {
        this.mainActivity = mainActivity;
        this.meIconNewNum = meIconNewNum;
        this.msgIconNewNum = msgIconNewNum;
    }
}
