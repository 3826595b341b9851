/*
 * Click handler for MineFragment whose onClick does nothing, so clicks on the view it is set on
 * have no effect.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final MineFragment fragment;

    EmptyClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onClick(View v) {
    }
}
