/*
 * Holds a reference to the main activity, which is set once in the constructor.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.easemob.chatui.activity.MainActivity;

public class MainActivityHolder {

    private MainActivity activity;

    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
