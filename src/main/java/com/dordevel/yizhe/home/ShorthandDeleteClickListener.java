/*
 * Handles the delete button on a shorthand log row. Only the doctor whose id is on the entry may
 * go on; anyone else gets a toast and the click stops. Otherwise the row's item is passed to the
 * adapter's loadDetail.
 */
package com.dordevel.yizhe.home;

import android.view.View;

import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.widget.ToastUtil;

class ShorthandDeleteClickListener implements View.OnClickListener {

    final ShorthandActivity.LogAdapter adapter;
    private final int position;

    ShorthandDeleteClickListener(ShorthandActivity.LogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {

        try {
            // If this check throws, the exception is printed and the code goes on to loadDetail as
            // if the check had passed.
            if (!LoginManager.getInstance().getUserInfo().get_uid().equals(adapter.items.get(position).doctorid)) {
                ToastUtil.show(adapter.activity, "该记录不属于您，您无权限删除！");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.loadDetail(adapter.items.get(position));

    }
}
