/*
 * Drives a foldable panel holding a drag-sortable grid of patient statuses. Taps on the more
 * button reach FoldClickListener, which calls expand or collapse. These run ExpandAnimation or
 * CollapseAnimation on the container, and those animations share the animating flag and
 * animDuration. Drags reach ReorderForwarder, which reorders the patients list through
 * StatusAdapter and then notifies the listener given to setPatients.
 */
package com.dordevel.yizhe.home;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.model.PatientStatusModel;
import com.dordevel.yizhe.widget.DragSortGridView;

import java.util.ArrayList;
import java.util.List;

public class FoldableGridController implements Animation.AnimationListener {
    /**
     * The outer panel. It is shown on expand and hidden when a collapse finishes, and TouchBlocker
     * consumes touches made on it directly.
     */
    View gridLayout;
    View gridContainer;
    DragSortGridView gridView;
    Context context;

    /**
     * Set by expand, and cleared by collapse and by CollapseAnimation's last frame.
     */
    boolean animating;

    ArrayList<String> selectedIds = new ArrayList<String>();

    /**
     * 动画执行的时间
     */
    long animDuration = 200;

    /**
     * 对应的列表项
     */
    private List<PatientStatusModel.PatientStatus> patients = new ArrayList<PatientStatusModel.PatientStatus>();

    /**
     * gvlayout must contain gridview_layout, which must contain a DragSortGridView with id vgv.
     * StatusAdapter reads the patients field on every call, so the list passed to setPatients
     * later is what the grid shows.
     */
    public FoldableGridController(View gvlayout, View more) {
        this.gridLayout = gvlayout;
        gridLayout.setOnTouchListener(new TouchBlocker(this));

        gridContainer = gvlayout.findViewById(R.id.gridview_layout);
        gridView = (DragSortGridView) gridContainer.findViewById(R.id.vgv);
        gridView = (DragSortGridView) gridContainer.findViewById(R.id.vgv);
        context = gridContainer.getContext();
        more.setOnClickListener(new FoldClickListener(this, more));
        setup();

        BaseAdapter adapter = new StatusAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnReorderingListener(reorderForwarder);
    }

    private void setup() {}

    /**
     * 展开动画效果
     */
    final void expand(View v) {
        animating = true;
        //强制测量控件大小
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The full height is captured before the height is forced to 0, because ExpandAnimation
        // uses it as its end point.
        final int targetHeight = v.getMeasuredHeight();
        //设置初始高度为0
        v.getLayoutParams().height = 0;
        // Both the container and the outer layout must be visible for the growing height to
        // appear.
        v.setVisibility(View.VISIBLE);
        gridLayout.setVisibility(View.VISIBLE);
        Animation a = new ExpandAnimation(this, v, targetHeight);
        //设置完毕回调接口
        a.setAnimationListener(this);
        a.setDuration(animDuration);
        v.startAnimation(a);
    }

    final void collapse(View v) {
        animating = false;
        // Collapse starts from the last measured height, so the shrink begins at the size the
        // container currently has.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new CollapseAnimation(this, v, initialHeight);
        a.setAnimationListener(this);
        a.setDuration(animDuration);
        v.startAnimation(a);
    }

    /**
     * Replaces the list the adapter reads and keeps l to be told after each drag. The list is
     * reordered in place, so the caller's list object sees each move.
     */
    public void setPatients(List<PatientStatusModel.PatientStatus> content, DragSortGridView.OnItemMoveListener l) {
        patients = content;
        externalListener = l;
    }

    DragSortGridView.OnItemMoveListener externalListener = null;

    class StatusAdapter extends BaseAdapter {
        public void moveItem(int oldPosition, int newPosition) {
            // Removing and then inserting shifts the items in between: moving index 0 to 2 in
            // [A,B,C,D] gives [B,C,A,D].
            if (oldPosition != newPosition) {
                PatientStatusModel.PatientStatus item = patients.remove(oldPosition);
                patients.add(newPosition, item);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return patients.size();
        }

        @Override
        public Object getItem(int position) {
            return patients.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an item's id changes when it moves.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused with only its text updated. The styling is applied
            // once, when a new view is built.
            TextView status = (TextView) convertView;
            if (status == null) {
                status = new TextView(context);
                status.setMinHeight(100);
                status.setBackgroundResource(R.drawable.button_bg);
                status.setTextAppearance(context, android.R.style.TextAppearance_Large);
                status.setGravity(Gravity.CENTER);
                status.setText(patients.get(position).name);
                status.setTextSize(16);
                status.setPadding(0, 0, 12, 12);
                status.setTextColor(Color.rgb(0x29, 0x58, 0x7a));
            } else {
                status.setText(patients.get(position).name);
            }
            return status;
        }
    }

    private DragSortGridView.OnItemMoveListener reorderForwarder = new ReorderForwarder(this);

    //<editor-fold desc="Animation Listener">
    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {}
    //</editor-fold>
}
