/*
 * Listener for the request that toggles the group's chat status. It shows the loading indicator
 * when the request starts and hides it on error or success. On a reply with ret 1 it flips
 * activity.chatStatus and redraws the status view.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.Logger;
import com.dordevel.yizhe.util.http.model.ConstactModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class ChatStatusCallback implements BaseRequest.LoadListener<ConstactModel> {
    final GroupDetailsActivity activity;

    ChatStatusCallback(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        activity.hideLoading();
    }

    @Override
    public void onSuccess(int pageflag, ConstactModel obj) {
        activity.hideLoading();
        // Any pageflag other than 1 first shows a toast: obj.msg if a model arrived, otherwise the
        // pageflag number itself, for example "2".
        if (pageflag != 1) {
            if (obj != null) {
                ToastUtil.show(activity, obj.msg);
            } else {
                ToastUtil.show(activity, pageflag + "");
            }
        }
        if (obj == null) {
            Logger.error("fange", " 返回的数据喂null 。。。关闭会诊。。");
        } else {
            Logger.error("fange", " 返回的关闭会诊数据：：。。：" + obj.ret + "   st:" + obj.msg + "  tp:" + obj.tp + "  chatstatus:" + activity.chatStatus);
            // ret 1 flips chatStatus: 0 becomes 1, and any other value, such as 1 or 2, becomes 0,
            // before the view is redrawn. Any other ret leaves chatStatus unchanged and shows
            // obj.msg.
            if (obj.ret == 1) {
                if (activity.chatStatus == 0) {
                    activity.chatStatus = 1;
                } else {
                    activity.chatStatus = 0;
                }
                activity.updateChatStatusView();
            } else {
                activity.showToast(0, obj.msg);
            }
        }

    }

}
