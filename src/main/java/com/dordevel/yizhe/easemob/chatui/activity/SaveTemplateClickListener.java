/*
 * Click handler that saves the advice text as a template. It reads the title and body from
 * SendAdviceActivity, rejects an empty title or body with a toast, and otherwise sends a
 * SaveAdviceTemplateRequest. The response goes to SaveTemplateLoadListener, which reaches the
 * activity through this listener.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.dordevel.yizhe.util.http.request.SaveAdviceTemplateRequest;
import com.dordevel.yizhe.widget.ToastUtil;

class SaveTemplateClickListener implements View.OnClickListener {
    final SendAdviceActivity outer;

    SaveTemplateClickListener(SendAdviceActivity activity) {
        outer = activity;
    }

    // 用户选择保存模板
    @Override
    public void onClick(View v) {
        String title = outer.mainTitleView.getText().toString();
        String message = outer.messageView.getText().toString();

        // The title is checked first, so when both fields are empty only the title message
        // appears.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(outer, "模板标题不可以为空");
            return;
        } else if (TextUtils.isEmpty(message)) {
            ToastUtil.show(outer, "模板内容不可以为空");
            return;
        }

        SaveAdviceTemplateRequest save = new SaveAdviceTemplateRequest();
        RequestParams params = save.getParams();
        params.add("title", title);
        params.add("str", message);
        // isCustom is sent in its string form.
        params.add("is_custom", outer.isCustom + "");
        params.add("id", outer.adviceId);

        // The listener is attached before reload so that it gets every callback of this request.
        save.setLoadListener(new SaveTemplateLoadListener(this));
        save.reload();
    }

}
