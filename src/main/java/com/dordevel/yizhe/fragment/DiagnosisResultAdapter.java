/*
 * Builds every row from scratch, with no view reuse: a title tagged with its position and, when
 * that position is open, a FlowLayout of child buttons tagged with their TreeNode. One onClick
 * serves both, telling them apart by tag type. setData replaces the tree and closes all rows.
 * results is the caller's list; this class only reads it to mark chosen children and passes it on
 * to the dialog.
 */
package com.dordevel.yizhe.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.model.DiagnosisResultModel;
import com.dordevel.yizhe.util.http.model.DiagnosisResultModel.TreeNode;
import com.dordevel.yizhe.widget.FlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The diagnosis tree as a list: each top-level diagnosis is a row that opens on a tap to show its
 * children. A child with children of its own opens the choice dialog (DiagnosisDialogHelper); any
 * other child is chosen at once. Children already among the results are highlighted.
 */
public class DiagnosisResultAdapter extends BaseAdapter implements View.OnClickListener {

	private final ArrayList<String> results;
	private DiagnosisFragment.OnResultSelectListener listener;
	private List<TreeNode> nodes = new ArrayList<TreeNode>();
	/**
	 * Positions of expanded rows. setData clears them because they refer to the old tree.
	 */
	private final HashSet<Integer> openRows = new HashSet<Integer>();

	public DiagnosisResultAdapter(ArrayList<String> results) {
		this.results = results;
	}

	public void setListener(DiagnosisFragment.OnResultSelectListener listener) {
		this.listener = listener;
	}

	public void setData(DiagnosisResultModel.DataTreatTree data) {
		// A missing treattree becomes an empty list, so getCount gives 0.
		nodes = data.treattree == null ? new ArrayList<TreeNode>() : data.treattree;
		openRows.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return nodes.size();
	}

	@Override
	public Object getItem(int position) {
		return nodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		TreeNode node = nodes.get(position);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(context);
		title.setText(node.fullname);
		title.setTextSize(16);
		title.setTag(position);
		title.setOnClickListener(this);
		row.addView(title);

		// An open row without children shows only its title.
		if (openRows.contains(position) && node.children != null) {
			FlowLayout children = new FlowLayout(context);
			children.setPadding(0, pad, 0, 0);
			for (TreeNode child : node.children) {
				TextView item = new TextView(context);
				item.setText(child.fullname);
				item.setGravity(Gravity.CENTER);
				item.setPadding(pad, pad / 2, pad, pad / 2);
				// Chosen is judged by full name, so children sharing a name are highlighted
				// together.
				boolean chosen = results.contains(child.fullname);
				item.setBackgroundResource(chosen ? R.drawable.button_selector_selected_shape : R.drawable.button_bg);
				item.setTextColor(chosen ? Color.WHITE : Color.rgb(41, 88, 122));
				item.setTag(child);
				item.setOnClickListener(this);
				children.addView(item);
			}
			row.addView(children);
		}
		return row;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof Integer) {
			Integer position = (Integer) v.getTag();
			// remove returns false when the row was closed, so the row is opened instead; tapping
			// row 2 twice opens and then closes it.
			if (!openRows.remove(position)) {
				openRows.add(position);
			}
			notifyDataSetChanged();
			return;
		}
		TreeNode node = (TreeNode) v.getTag();
		// A child with its own children goes to the dialog along with the listener and results. A
		// leaf is reported directly with an empty third argument, and nothing happens if no
		// listener is set.
		if (node.children != null && !node.children.isEmpty()) {
			DiagnosisDialogHelper.showDialog(v.getContext(), node, listener, results);
		} else if (listener != null) {
			listener.onAction(v, node.fullname, "");
		}
	}
}
