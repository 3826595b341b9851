/*
 * Shows a patient's index graph full screen from a PatientGraphDataModel passed in the launching
 * intent. start puts the model under "data_model", and onCreate reads it back and sets up the
 * views. onCreate then hands data.list to bindChartData, which fills the shared x-label, y-label
 * and series lists and feeds them to the main LineView. A second LineView receives only the y
 * labels and is sized from the main chart after that chart has its data. showNameLabels builds the
 * legend of names above the charts.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.model.PatientGraphDataModel;
import com.dordevel.yizhe.view.LineView;

import java.util.ArrayList;

public class ChangeBigImage extends BaseActivity {
    /**
     * One entry per line: line1 always comes first, then line2 if any entry had a v2 value; each
     * point is the string list from one ChartData value.
     */
    private ArrayList<ArrayList<ArrayList<String>>> seriesData;
    private LineView chartView;
    private LineView secondChartView;
    private TextView chartTimeView;
    private TextView chartTitleView;
    public LinearLayout nameContainer;
    private TextView unitsView;
    private ArrayList<String> yLabels;
    private ArrayList<String> xLabels;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.show_big_indexview);
        if(getIntent() != null){
            graphModel = (PatientGraphDataModel)getIntent().getExtras().getSerializable("data_model");
        }
        // Must run before bindChartData, which clears and fills these lists.
        initLists();
        nameContainer = (LinearLayout)findViewById(R.id.lin_lay_ch);
        chartTitleView = (TextView)findViewById(R.id.patient_record_chart_show_charttitle);
        chartTimeView = (TextView)findViewById(R.id.patient_record_chart_show_charttime);
        unitsView = (TextView)findViewById(R.id.units);
        recordTableView = (TextView)findViewById(R.id.record_table_tv);
        lowStateView = (TextView)findViewById(R.id.low_state);
        chartTimeView.setVisibility(View.GONE);
        chartTitleView.setVisibility(View.GONE);

        // Needs graphModel and recordTableView, both assigned above.
        showNameLabels();
        chartView = (LineView)findViewById(R.id.chartview);
        seriesData.clear();
        chartView.reset();
        secondChartView = (LineView)findViewById(R.id.chartview2);
        secondChartView.reset();
        // Both charts start at three fifths of the screen height; bindChartData resizes the second
        // one again.
        chartView.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels * 3 / 5;
        secondChartView.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels * 3 / 5;

        chartView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;

        if(graphModel != null && graphModel.data != null && graphModel.data.list != null){
            // The units are wrapped in full-width parentheses.
            unitsView.setText("（" + graphModel.data.list.units + "）");
            bindChartData(graphModel.data.list);
        }
    }
    private TextView recordTableView;
    private TextView lowStateView;
    private PatientGraphDataModel graphModel;

    private void showNameLabels(){
        recordTableView.setVisibility(View.GONE);
        // With no names or a single name, no legend is shown and the container is emptied instead.
        if(graphModel == null || graphModel.data == null || graphModel.data.names == null || graphModel.data.names.isEmpty() || graphModel.data.names.size() == 1){
            nameContainer.removeAllViews();
        }else{
            Integer[] drawid = {R.drawable.circle_selected_1, R.drawable.circle_selected_2, R.drawable.circle_selected_3,
                    R.drawable.circle_selected_4, R.drawable.circle_selected_5};
            for (int i = 0; i < graphModel.data.names.size(); i++) {
                // 表格子布局
                View child = View.inflate(this, R.layout.text_child_item, null);
                // The i-th name takes the i-th of the five circle drawables, so legend colours
                // follow the order of the names.
                Drawable nav_up = getResources().getDrawable(drawid[i]);
                TextView textview1 = (TextView) child.findViewById(R.id.name);
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds come
                // from the drawable's minimum size.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                textview1.setCompoundDrawables(nav_up, null, null, null);
                textview1.setText(" " + graphModel.data.names.get(i));
                // 给表格添加子数据
                nameContainer.addView(child);
            }
        }
    }

    /**
     * Launch helper: the model goes in as a Serializable extra under the key that onCreate reads.
     */
    public static void start(Context context, PatientGraphDataModel model){
        Intent intent = new Intent(context, ChangeBigImage.class);
        intent.putExtra("data_model", model);
        context.startActivity(intent);
    }

    /**
     * Above this many chart entries the chart width becomes WRAP_CONTENT instead of the screen
     * width, so 10 entries let the chart grow past the screen.
     */
    private int maxPoints = 7;
    private void bindChartData(PatientGraphDataModel.IndexGraphData list){

        if(list != null && list.chars != null && list.chars.size() > 0){
            xLabels.clear();
            yLabels.clear();
            ArrayList<ArrayList<String>> line1 = new ArrayList<ArrayList<String>>();
            ArrayList<ArrayList<String>> line2 = new ArrayList<ArrayList<String>>();
            if(list.chars.size() > maxPoints){
                System.out.println("baoguo内容...");
                ViewGroup.LayoutParams layoutParams = chartView.getLayoutParams();
                layoutParams = chartView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else{
                chartView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            }
            for(PatientGraphDataModel.ChartData l : list.chars){
                // Entries without a v1 value are skipped entirely, so the x labels and line1 stay
                // the same length; v2 is optional, so line2 can be shorter than line1.
                if(l != null && l.v != null && l.v.v1 != null){
                    xLabels.add(l.d);
                    line1.add(l.v.v1);
                    if(l.v.v2 != null){
                        line2.add(l.v.v2);
                    }
                }
            }

            if(line1.size() > 0){
                seriesData.add(line1);
            }

            if(line2.size() > 0){
                seriesData.add(line2);
            }

            // Y labels are built only for a positive max above a non-negative min with a step
            // given; otherwise yLabels stays empty and the emptiness check below stops binding.
            if(list.max > 0 && list.min >= 0 && list.max > list.min && !TextUtils.isEmpty(list.step)) {
                float count = 0f;
                try{
                    count = Float.parseFloat(list.step);
                }catch(Exception e){
                    e.printStackTrace();
                }
                // A step that fails to parse leaves count at 0, so binding also stops here; a step
                // of zero or less would never let the loop below reach max.
                if(count <= 0){
                    return;
                }
                // Labels run from min to max by step: min 0, max 10 and step 2.5 give 0.0, 2.5,
                // 5.0, 7.5 and 10.0. More than two decimals are cut, not rounded, so 1.2345
                // becomes 1.23.
                for (float v = list.min; v <= list.max; v += count) {
                    String vc = v + "";
                    if (vc.indexOf(".") != -1 && vc.substring(vc.indexOf(".") + 1, vc.length()).length() > 2) {
                        vc = vc.substring(0, vc.indexOf(".") + 3);
                    }
                    yLabels.add(vc);
                }
            }


            if(xLabels == null || yLabels == null || seriesData == null || xLabels.isEmpty() || yLabels.isEmpty() || seriesData.isEmpty()){
                System.out.println("进入....");
                return;
            }

            // The blank trailing x label is added only after all the checks above pass.
            xLabels.add("   ");
            // hv and lv must be numeric strings. If either fails to parse, nothing is bound.
            float hv;
            float lv;
            try{
                hv = Float.parseFloat(list.hv);
                lv = Float.parseFloat(list.lv);
            }catch(Exception e){
                e.printStackTrace();
                return;
            }
            chartView.setXListValue(xLabels, hv, lv);
            chartView.setYListValue(yLabels);
            chartView.setDataList(seriesData, true,0);
            // The second chart takes its width from getYW and its height from three fifths of the
            // screen minus getBW. Both are read after the main chart has its labels and data, and
            // the second chart shows only the y labels.
            int w = chartView.getYW();
            secondChartView.getLayoutParams().width = w;
            secondChartView.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels * 3 / 5 - chartView.getBW();
            secondChartView.reset();
            secondChartView.setYListValue(yLabels);
        }else{
            System.out.println("服务器数据是空得...");
        }
    }

    private void initLists(){
        seriesData = new ArrayList<ArrayList<ArrayList<String>>>();
        yLabels = new ArrayList<String>();
        xLabels = new ArrayList<String>();
    }
}
