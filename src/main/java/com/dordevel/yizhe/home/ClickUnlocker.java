/*
 * Clears FoldClickListener's clicked flag when run, so the fold toggle accepts taps again after
 * its delay.
 */
package com.dordevel.yizhe.home;

class ClickUnlocker implements Runnable {
    final FoldClickListener listener;

    ClickUnlocker(FoldClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.clicked = false;
    }
}
