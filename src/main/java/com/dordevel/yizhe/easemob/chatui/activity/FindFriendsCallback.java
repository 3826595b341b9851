/*
 * Turns a friend-search reply into SpecialUserInfo rows for FindNewFriendsSpecialtyActivity. A
 * reply with ret 1 is cached under activity.cacheKey. Each returned user is then copied with a
 * flag that tells whether it is already a friend, and the list goes to showNextPage. Every path
 * that ends the request (error, null model, ret other than 1, or success) dismisses
 * loadingDialog3.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;

import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.ContactListModel;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;
import com.dordevel.yizhe.util.http.model.SpecialUserInfo;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.widget.ToastUtil;

import java.util.List;

/**
 * 查找好友API请求后回调
 */
class FindFriendsCallback implements BaseRequest.LoadListener<ContactListModel> {
    /**
     * Set from obj.data.usersinfo on each reply with ret 1; a later reply replaces it.
     */
    private List<UserInfo> users;
    final FindNewFriendsSpecialtyActivity activity;

    FindFriendsCallback(FindNewFriendsSpecialtyActivity activity) {
        this.activity = activity;
    }

    /**
     * A null or empty message is dropped, so no blank toast appears.
     */
    private void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(activity, msg);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        showMessage(errMsg);
        activity.loadingDialog3.dismiss();
    }

    /**
     * Only ret == 1 caches the reply and rebuilds pendingUsers; any other ret shows obj.msg and dismisses loadingDialog3.
     */
    @Override
    public void onSuccess(int pageflag, ContactListModel obj) {
        if (null == obj) {
            activity.loadingDialog3.dismiss();
            return;
        }
        if (obj.ret == 1) {//1为成功
            if (null != obj) {
                CacheStore.put(activity.cacheKey, obj);
                users = obj.data.usersinfo;
            }
                /* 将查询到的好友分类转换 */
            activity.pendingUsers.clear();
            // pendingUsers is cleared just above, so each search starts from an empty list; each
            // user then gets its name and uid copied.
            for (UserInfo u : users) {
                SpecialUserInfo user = new SpecialUserInfo();
                user.name = u.name;
                user.uid = u.uid;
                SimpleUserInfo sUser = UserInfoCache.getInstance().getUserInfo(u.get_uid());
                // head is set to "" only when UserInfoCache holds an entry for this uid; otherwise
                // it keeps the value SpecialUserInfo starts with.
                if (sUser != null) {
                    user.head = "";
                }
                // isFriends is 0 when get_uid() is found in friendUsernames and 1 otherwise.
                if (activity.friendUsernames.contains(u.get_uid())) {
                    user.isFriends = 0; //好友
                } else {
                    user.isFriends = 1;
                }
                activity.pendingUsers.add(user);
            }

            activity.loadingDialog3.dismiss();
            // showNextPage receives the same pendingUsers list object, after the dialog has been
            // closed.
            activity.showNextPage(activity.pendingUsers);
        } else {
            showMessage(obj.msg);
            activity.loadingDialog3.dismiss();
        }
    }
}
