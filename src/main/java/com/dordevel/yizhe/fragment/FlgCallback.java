/*
 * Passes a successful flag response to MineFragment.setFlg; a null response, start and errors are
 * ignored.
 */
package com.dordevel.yizhe.fragment;

import com.dordevel.yizhe.util.http.model.GetFlgModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class FlgCallback implements BaseRequest.LoadListener<GetFlgModel> {
    final MineFragment fragment;

    FlgCallback(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int pageFlag, int retCode, String msg) {

    }

    @Override
    public void onSuccess(int pageFlag, GetFlgModel info) {
        if (info != null) {
            fragment.setFlg(info);
        }
    }
}
