/*
 * Click handler that starts MyQrCodeActivity using the owning MineFragment's activity as the
 * context, with no extra data passed.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;

import com.dordevel.yizhe.mine.MyQrCodeActivity;

class QrCodeClickListener implements View.OnClickListener {
    final MineFragment fragment;

    QrCodeClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onClick(View v) {
        MyQrCodeActivity.start(fragment.getActivity());
    }
}
