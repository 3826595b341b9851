/*
 * Handles taps in ChatActivity's expression grid. A tapped expression is looked up by name in
 * SmileUtils and appended as smiley text. The delete item removes a whole expression code or one
 * character before the cursor. Nothing happens while the press-to-speak button is visible.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dordevel.yizhe.easemob.chatui.adapter.ExpressionAdapter;
import com.dordevel.yizhe.easemob.chatui.utils.SmileUtils;

import java.lang.reflect.Field;

/**
 * 点击exclistView
 */
class ExpressionItemClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity activity;
    private final ExpressionAdapter adapter;

    ExpressionItemClickListener(ChatActivity activity, ExpressionAdapter expressionAdapter) {
        this.activity = activity;
        adapter = expressionAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filename = adapter.getItem(position);
        // Any exception, such as no SmileUtils field matching the item name, is caught and logged,
        // leaving the text unchanged.
        try {
            // 文字输入框可见时，才可输入表情
            // 按住说话可见，不让输入表情
            if (activity.pressToSpeakButton.getVisibility() != View.VISIBLE) {

                if (filename != "delete_expression") { // 不是删除键，显示表情

                    // The adapter item names a public static String field of SmileUtils.
                    // field.get(null) reads its static value, which getSmiledText turns into
                    // displayable text.
                    Class<?> clz = Class
                            .forName("com.dordevel.yizhe.easemob.chatui.utils.SmileUtils");
                    Field field = clz.getField(filename);
                    // append adds at the end of the text, whatever the cursor position.
                    activity.messageEditText.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
                } else { // 删除文字或者表情
                    if (!TextUtils.isEmpty(activity.messageEditText.getText())) {

                        // Deleting looks only at text before the cursor; selectionStart > 0 skips
                        // a cursor at the very start.
                        int selectionStart = activity.messageEditText.getSelectionStart();// 获取光标的位置
                        if (selectionStart > 0) {
                            String body = activity.messageEditText.getText().toString();
                            String tempStr = body.substring(0, selectionStart);
                            // Example: text "ab[x" with the cursor at 4 gives i = 2 and cs "[x".
                            // If that is not a SmileUtils key, only the "x" at index 3 is removed.
                            int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                            if (i != -1) {
                                CharSequence cs = tempStr.substring(i, selectionStart);
                                if (SmileUtils.containsKey(cs.toString()))
                                    activity.messageEditText.getEditableText().delete(i, selectionStart);
                                else
                                    activity.messageEditText.getEditableText().delete(selectionStart - 1,
                                            selectionStart);
                            } else {
                                // With no "[" before the cursor, only the one preceding character
                                // is removed.
                                activity.messageEditText.getEditableText().delete(selectionStart - 1,
                                        selectionStart);
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
            Log.e("test990", " onitemclick error e="+e.toString()); // 图片拿不到;
        }
    }

}
