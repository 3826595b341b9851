/*
 * Screen for picking diagnosis results. It starts from the results passed in the activity intent
 * and shows each one as a deletable tag in the list header. The user can add typed results, and a
 * treatment tree for the logged-in user is loaded for selection. results is the one list shared by
 * the tags, the adapter and save, and addResult keeps it free of duplicates. On save, the result
 * names go back to the calling activity with the comma-joined ids of tree nodes whose full names
 * match them.
 */
package com.dordevel.yizhe.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.util.http.model.DiagnosisResultModel;
import com.dordevel.yizhe.widget.ExpandableLayoutItemMore;
import com.dordevel.yizhe.widget.ExpandableLayoutListView;
import com.dordevel.yizhe.widget.TagView;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisFragment extends BaseFragment {

    ExpandableLayoutListView listView;
    ExpandableLayoutItemMore resultLayout;

    private View headerView;
    private View editorView;
    private View titleBar;

    DiagnosisResultAdapter resultAdapter;

    protected DiagnosisResultModel.DataTreatTree treatTree;

    private int statusBarHeight;

    ArrayList<String> results = new ArrayList<String>();
    String selectedIds = "";

    /**
     * Looks up the platform's status_bar_height dimen by name in the system resources and returns
     * it in pixels.
     */
    public static int getStatusBarHeight() {
        return Resources.getSystem().getDimensionPixelSize(
                Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * Walks the tree depth-first, appending "," plus the id to the selectedIds field for each node
     * whose fullname is in selectedList, and strips a leading comma after each level. Example: a
     * match with id 4 gives ",4", which is stripped to "4"; a later match with id 9 then gives
     * "4,9".
     */
    private String collectSelectedIds(List<DiagnosisResultModel.TreeNode> treattree, ArrayList<String> selectedList) {

        for (DiagnosisResultModel.TreeNode node : treattree) {
            if (selectedList.contains(node.fullname)) {
                selectedIds += "," + node.id;
                System.out.println(selectedIds);
            }
            if (node.children != null) {
                collectSelectedIds(node.children, selectedList);
            }
        }
        if (!TextUtils.isEmpty(selectedIds)) {
            selectedIds = selectedIds.replaceFirst("^,", "");
        }
        return selectedIds;
    }

    private void addResultView(String result){
        TagView itemView = new TagView(getActivity());
        itemView.setText(result);
        itemView.setDividerVisibility(View.GONE);
        // Each tag gets a delete listener bound to its own view and result text.
        itemView.setonDeleteClickListener(new DeleteClickListener(this, itemView, result));
        resultLayout.addView(itemView);
    }

    /**
     * 添加已保存的诊断到视图中
     */
    private void addSavedResults(){
        // Adds only the tags; the strings are already in results.
        for(String s : results){
            addResultView(s);
        }
    }

    /**
     * 添加诊断结果
     */
    final void addResult(final String result) {

        // A result already in the list is ignored, so the same text never appears as two tags.
        if (!results.contains(result)) {
            addResultView(result);
            results.add(result);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // When the saved state marks a conflict, setup stops here and no views or listeners
            // are wired.
            if (savedInstanceState.getBoolean("isConflict", false)) {
                return;//如果是冲突，则不执行
            }
        }
        treatTree = new DiagnosisResultModel.DataTreatTree();
        ArrayList<String> alist = getActivity().getIntent().getStringArrayListExtra(
                "EXTRA_DIAGNOSIS_RESULT");
        // Without the extra, results stays empty.
        if(alist != null){
        results.addAll(alist);
        }
        
        titleBar = getView().findViewById(R.id.title_bar);
        getView().findViewById(R.id.title_save).setOnClickListener(new SaveClickListener(this));
        listView = (ExpandableLayoutListView) getView().findViewById(R.id.list);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        headerView = inflater.inflate(R.layout.diagnosis_list_header, listView, false);
        resultLayout = (ExpandableLayoutItemMore) headerView.findViewById(R.id.flowlayout_result);
        listView.addHeaderView(headerView);
        // The adapter is given the same results list object that the tags and save use.
        resultAdapter = new DiagnosisResultAdapter(results);
        resultAdapter.setListener(new DiagnosisSelectListener(this));

        editorView = headerView.findViewById(R.id.header_editor);

        EditText mEditResult = (EditText) editorView.findViewById(R.id.edit_result);

        editorView.findViewById(R.id.result_ok).setOnClickListener(
                new AddDiagnosisClickListener(this, mEditResult));// 为结果输入框设置确定按钮按下事件

        statusBarHeight = getStatusBarHeight();

        // Runs only after resultLayout has been found in the inflated header, which addResultView
        // needs.
        addSavedResults();

        
       // Requests the treatment tree for the logged-in user's uid; the reply reaches this fragment
       // through DiagnosisLoadCallback.
       DiagnosisResultModel.DiagnosisResultLoader loader = new DiagnosisResultModel.DiagnosisResultLoader();
               UserInfo host = LoginManager.getInstance().getUserInfo();
        loader.setRequestParams(host.get_uid());
        loader.setLoadListener(new DiagnosisLoadCallback(this));
        loader.reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.diagnosis_list_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 处理诊断结果更改动作的接口
     */
    public interface OnResultSelectListener {
        void onAction(View itemView, String action, String result);
    }

    /**
     * Returns results under the same extra key the screen was opened with, plus treatstatusid,
     * then finishes the activity with STATE_UNSET as the result code.
     */
    public void save(View v) {

        Intent data = new Intent();
        data.putStringArrayListExtra("EXTRA_DIAGNOSIS_RESULT", results);
        String treeid = collectSelectedIds(treatTree.treattree, results);
        data.putExtra("treatstatusid", treeid);
        getActivity().setResult(BaseActivity.STATE_UNSET, data);
        getActivity().finish();
    }

}
