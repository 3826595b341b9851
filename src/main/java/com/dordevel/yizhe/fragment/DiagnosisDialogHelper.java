/*
 * Builds the bottom-anchored diagnosis picker dialog for one TreeNode: a row of toggleable
 * property tags from node.property and a single-choice list of the node's children. Selection
 * state lives in static fields here: ItemClickListener writes selectedView and selectedValue,
 * TagClickListener toggles selectedTags, and ConfirmClickListener reads them on confirm and passes
 * them to the OnResultSelectListener. createDialog resets the tag state each time, so only one
 * dialog's selection is tracked at a time.
 */
package com.dordevel.yizhe.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.ScreenUtil;
import com.dordevel.yizhe.util.http.model.DiagnosisResultModel.TreeNode;
import com.dordevel.yizhe.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisDialogHelper {


    /**
     * Set by ItemClickListener; createDialog does not reset this or selectedValue, so before any
     * list click they keep values from an earlier dialog, or null on first use.
     */
    static View selectedView;
    static String selectedValue;
    protected static String selectedItem;
    /**
     * Tags chosen in the current dialog, newest first; cleared at the start of every createDialog.
     */
    protected static ArrayList<String> selectedTags = new ArrayList<String>();
    private static ArrayList<String> selectedList;

    public static void showDialog(Context context, TreeNode treeNode, final DiagnosisFragment.OnResultSelectListener listener, ArrayList<String> list) {
        // For a non-Activity context, or an Activity that is finishing, nothing is shown and
        // createDialog is not called, so no static state is reset.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            createDialog(context, treeNode, R.style.custom_dialog, listener, list).show();
        }
    }

    public static Dialog createDialog(Context context, TreeNode treeNode, int theme, final DiagnosisFragment.OnResultSelectListener listener, ArrayList<String> list) {
        selectedList = list;
        selectedItem = null;
        // Both static collections are cleared before the new tags are added, so tags from a
        // previous dialog cannot carry into this one's confirm.
        tagViews.clear();
        selectedTags.clear();
        LinearLayout layout = (LinearLayout) ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.diagnosis_list_dialog, null);

        final FlowLayout flowLayout = (FlowLayout) layout.findViewById(R.id.flowlayout);
        if (TextUtils.isEmpty(treeNode.property)) {
            flowLayout.setVisibility(View.GONE);
        } else {
            // Properties are space-separated; empty pieces from repeated spaces are skipped, and
            // if the split yields no pieces the flow layout keeps its inflated visibility.
            String[] props = treeNode.property.split(" ");
            if (props != null && props.length > 0) {
                flowLayout.setVisibility(View.VISIBLE);
                for (String property : props) {
                    if (!TextUtils.isEmpty(property)) {
                        addTag(flowLayout, property, listener);
                    }
                }
            }
        }

        //选择列表
        ListView diagnosisList = (ListView) layout.findViewById(R.id.list);
        View checkLay = layout.findViewById(R.id.check_lay);
        checkLay.setVisibility(View.VISIBLE);
        final Dialog dialog = new Dialog(context, theme);
        View ensure = layout.findViewById(R.id.button_ensure);
        ensure.setOnClickListener(new ConfirmClickListener(listener, dialog));

        //  取消
        View cancel = layout.findViewById(R.id.button_cancle);
        cancel.setOnClickListener(new CancelClickListener(dialog));

        ArrayList<String> childName = new ArrayList<String>();
        for (TreeNode node : treeNode.children) {
            childName.add(node.fullname);
        }
        // A single child gets a blank second row; ItemClickListener ignores clicks on that ""
        // entry.
        if (childName.size() == 1) {
            childName.add("");
        }
        SingleChoiceAdapter adapter = new SingleChoiceAdapter(context, childName);
        diagnosisList.setAdapter(adapter);
        diagnosisList.setOnItemClickListener(new ItemClickListener(listener, adapter));

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.gravity = Gravity.BOTTOM;
        // Minimum width set to the screen width, plus bottom gravity, makes the dialog sit as a
        // full-width sheet along the screen bottom.
        layout.setMinimumWidth(ScreenUtil.getScreenWidth());
        dialog.onWindowAttributesChanged(params);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // The later call wins, so the dialog closes on an outside touch as well as on back.
        dialog.setCanceledOnTouchOutside(true);
        // 设置窗口的内容页面
        dialog.setContentView(layout);

        return dialog;
    }

    /**
     * Every tag TextView built by addTag for the current dialog; cleared by createDialog.
     */
    protected static ArrayList<TextView> tagViews = new ArrayList<TextView>();

    private static void addTag(FlowLayout layout, String property, final DiagnosisFragment.OnResultSelectListener listener) {
        final Context context = layout.getContext();
        final TextView view = new TextView(context);
        view.setBackgroundResource(R.drawable.button_bg);
        // Text appearance is applied before size and colour so the explicit 16sp size and
        // blue-grey colour override it; the padding values are pixels.
        view.setTextAppearance(context, android.R.style.TextAppearance_Large);
        view.setGravity(Gravity.CENTER);
        view.setText(property);
        view.setTextSize(16);
        view.setPadding(12, 0, 12, 0);
        // This unselected colour must match the one TagClickListener restores on deselect.
        view.setTextColor(Color.rgb(41, 88, 122));
        view.setOnClickListener(new TagClickListener(property, view));
        layout.addView(view);
        tagViews.add(view);
    }

    //列表单选
    public static class SingleChoiceAdapter extends ArrayAdapter<String> {

        /**
         * -1 means no row highlighted; ItemClickListener sets it through setSelectedPosition.
         */
        private int selectedPosition = -1;

        public SingleChoiceAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        public SingleChoiceAdapter(Context context, List<String> objects) {
            this(context, R.layout.simple_list_item, objects);
        }

        public void setSelectedPosition(int pos) {
            selectedPosition = pos;
            // 刷新listview和TextView的显示
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Context mcontext = parent.getContext();
            if (view == null) {
                view = View.inflate(mcontext, R.layout.simple_list_item, null);
            }
            TextView t1 = (TextView) view.findViewById(android.R.id.text1);
            String name = getItem(position);
            t1.setText(name);
            // Both branches set the background because row views are recycled; a reused row that
            // was highlighted would otherwise keep its colour.
            if (selectedPosition == position) {
                t1.setBackgroundColor(mcontext.getResources().getColor(R.color.diagnosis_item_selected_color));
            } else {
                t1.setBackgroundResource(R.drawable.btn_bottom_selector);
            }
            return view;
        }
    }

}
