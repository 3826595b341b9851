/*
 * Receives the all-orders request result for MineFragment and passes its data to showOrderAmounts;
 * start and error events do nothing.
 */
package com.dordevel.yizhe.fragment;

import com.dordevel.yizhe.util.http.model.AllOrderModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class AllOrderCallback implements BaseRequest.LoadListener<AllOrderModel> {
    final MineFragment fragment;

    AllOrderCallback(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int pageFlag, int retCode, String msg) {

    }

    @Override
    public void onSuccess(int pageFlag, AllOrderModel info) {
        // Forwards only when the response carries data; a response with null data leaves the shown
        // amounts unchanged.
        if (info.data != null) {
            fragment.showOrderAmounts(info.data);
        }
    }
}
