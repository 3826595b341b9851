/*
 * Shows the connecting status text; CallStateChangeListener posts it to the UI thread on the
 * CONNECTING state.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

class ConnectingTextUpdater implements Runnable {
    final CallStateChangeListener listener;

    ConnectingTextUpdater(CallStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.callStateTextView.setText("正在连接对方...");
    }

}
