/*
 * Fills ChatActivity's patient snapshot header from a SnapshotInfoModel reply. It reveals the
 * layout, sets sex, age, name, avatar and results, copies chatStatus and wires the header click to
 * PatientSnapshotClickListener. Start and error are ignored, so a failed request leaves the header
 * as it was.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.util.http.model.SnapshotInfoModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class SnapshotInfoCallback implements BaseRequest.LoadListener<SnapshotInfoModel> {
    final ChatActivity activity;

    SnapshotInfoCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {

    }

    @Override
    public void onSuccess(int pageflag, SnapshotInfoModel model) {
        if (model != null && model.data != null) {
            activity.snapshotLayout.setVisibility(View.VISIBLE);
            // Only sex 1 shows 男; every other value, including 0, shows 女.
            activity.sexText.setText(model.data.sex == 1 ? "男" : "女");
            // An empty or null age falls back to "0", so the label reads 0岁.
            String s = TextUtils.isEmpty(model.data.age) ? "0" : model.data.age;
            activity.ageText.setText(s + "岁");
            // An empty name keeps whatever nameText already shows.
            if (!TextUtils.isEmpty(model.data.name)) {
                activity.nameText.setText(model.data.name);
            }
            ImageLoader.getInstance().displayImage(
                    model.data.head, activity.headImage,
                    AppConfig.imageOptions);
            activity.resultText.setText(
                    model.data.getShowRuslts());
            activity.chatStatus = model.data.chatstatus;

            activity.snapshotLayout.setOnClickListener(new PatientSnapshotClickListener(this, model));
            // chatStatus 1 also makes the input unfocusable at load time, matching what
            // ClosedConsultClickListener does on a click.
            if (activity.chatStatus == 1) {
                activity.messageEditText.setFocusable(false);
            }
        }
    }
}
