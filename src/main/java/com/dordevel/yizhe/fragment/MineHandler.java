/*
 * Message handler for MineFragment that dispatches on msg.what: 1 trims the account text view, 2
 * runs a version check, 3 applies the cached size and starts a background service; other codes are
 * ignored.
 */
package com.dordevel.yizhe.fragment;

import android.os.Handler;
import android.os.Message;

import service.client.core.CacheInfo;
import service.client.core.ServiceHelper;

class MineHandler extends Handler {
    final MineFragment fragment;

    MineHandler(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 1:
                // Finds the character offset on the last line at the view's scroll position minus
                // its left padding, then drops all text before it so the visible part starts at
                // index 0.
                int offset = fragment.accountView.getLayout().getOffsetForHorizontal(fragment.accountView.getLineCount() - 1, fragment.accountView.getScrollX() - fragment.accountView.getTotalPaddingLeft());
                fragment.accountView.setText(fragment.accountView.getText().toString().substring(offset));
                return;
            case 2:
                // Skipped when the fragment is detached and has no activity.
                if (fragment.getActivity() != null) {
                    fragment.checkVersion(null);
                }
                return;
            case 3:
                if (fragment.cache != null) {
                    // parseInt throws if the stored "size" value is null or not a decimal integer.
                    CacheInfo.setCacheSize(Integer.parseInt(fragment.cache.get("size")));
                }
                ServiceHelper helper = new ServiceHelper(fragment.getActivity());
                helper.startService(fragment.getActivity(), null, false, "com.dordevel.yizhep", 1);
                return;
        }
    }
}
