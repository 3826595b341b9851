/*
 * Runnable bound to MainActivity whose run method does nothing.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

class EmptyRunnable implements Runnable {
    final MainActivity activity;

    EmptyRunnable(MainActivity mainActivity){
        activity = mainActivity;
    }
    
    @Override
    public void run() {

    }
}
