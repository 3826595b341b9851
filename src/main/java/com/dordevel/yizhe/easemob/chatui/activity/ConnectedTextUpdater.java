/*
 * Shows the "connected, waiting for the other side to accept" status text. CallStateChangeListener
 * posts it to the UI thread on the CONNECTED state.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

class ConnectedTextUpdater implements Runnable {
    final CallStateChangeListener listener;

    ConnectedTextUpdater(CallStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.callStateTextView.setText("已经和对方建立连接，等待对方接受...");
    }

}
