/*
 * Shows the drug list of one patient, whose id comes in the "pid" extra and is sent as "mrid"
 * through NormDrugListRequest; MedicineListCallback receives the response. The inner adapter
 * renders each drug's name, usage note and notice. When the item's flg is set, it expands a nested
 * layout listing the drug's history entries and shows a down arrow; otherwise it hides that layout
 * and shows a right arrow. Taps on a row's extraLayout go to MedicineItemClickListener with the
 * row position.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.model.NormGetDrugListsModel;
import com.dordevel.yizhe.util.http.request.NormDrugListRequest;

import java.util.ArrayList;

public class MedicineListActivity extends BaseActivity {

    private ListView listView;
    MedicineAdapter adapter;

    /**
     * The patient id travels under "pid", which onCreate reads back.
     */
    public static void start(Context context,String patientId){
        Intent intent = new Intent(context,MedicineListActivity.class);
        intent.putExtra("pid",patientId);
        context.startActivity(intent);
    }

    private String patientId;
    private void loadMedicines(String patientId) {
        NormDrugListRequest drug = new NormDrugListRequest();
        drug.getParams().put("mrid", patientId);
       // The response goes to MedicineListCallback, built with this activity.
       drug.setLoadListener(new MedicineListCallback(this));
        drug.reload();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        if(getIntent() != null){
            Intent intent = getIntent();
            patientId = intent.getExtras().getString("pid");
        }
        setContentView(R.layout.activity_medicinelist);
        listView = (ListView) findViewById(R.id.list);
        // The adapter is attached before loading starts, and getCount returns 0 while no drugs are
        // set, so the list starts empty.
        adapter = new MedicineAdapter(this);
        listView.setAdapter(adapter);
        loadMedicines(patientId);
    }

    public class MedicineAdapter extends BaseAdapter {

        private Context context;

        public MedicineAdapter(Context context){
            this.context=context;
        }

        ArrayList<NormGetDrugListsModel.NormGetDrug>drugs;
        /**
         * Replaces the whole list reference and redraws; null is accepted and shows an empty list,
         * because getCount treats it as zero items.
         */
        public void setDrugs(ArrayList<NormGetDrugListsModel.NormGetDrug>data){
            drugs = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return drugs!=null?drugs.size():0;
        }

        @Override
        public Object getItem(int arg0) {
            return drugs.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The row position doubles as the id.
            return arg0;
        }
        /**
         * A single holder field is reused by every getView call; it only refers to the row being
         * bound at that moment.
         */
        private ViewHolder holder;


        @Override
        public View getView(final int position, View convertview, ViewGroup arg2) {

            // The first use of a row inflates it and caches its child views in the tag; recycled
            // rows fetch them back from the tag.
            if(convertview == null){
                holder = new ViewHolder();
                convertview = View.inflate(context,R.layout.medicine_list, null);
                holder.nameView = (TextView) convertview.findViewById(R.id.title_med_tv);//药品
                holder.noteView= (TextView) convertview.findViewById(R.id.message_med_tv);//用法用量
                holder.noticeView = (TextView) convertview.findViewById(R.id.fix_time);//注意事项
                holder.historyLayout = (LinearLayout)convertview.findViewById(R.id.item_medicine_lay);
                holder.extraLayout = (LinearLayout)convertview.findViewById(R.id.ypqd);
                convertview.setTag(holder);
            }else{
                holder = (ViewHolder) convertview.getTag();
            }
            NormGetDrugListsModel.NormGetDrug item = drugs.get(position);

            // Empty values are set to "" explicitly, because a recycled row would otherwise keep
            // the previous item's text.
            if(!TextUtils.isEmpty(item.name)){
                holder.nameView.setText(item.name);
            }else{
                holder.nameView.setText("");
            }
            if(!TextUtils.isEmpty(item.note)){
                holder.noteView.setText(item.note);
            }else{
                holder.noteView.setText("");
            }
            if(!TextUtils.isEmpty(item.notice)){
                holder.noticeView.setText(item.notice);
            }else{
                holder.noticeView.setText("");
            }

            // A new listener is made on each bind, so a recycled row reports its current position
            // rather than the one it first showed.
            holder.extraLayout.setOnClickListener(new MedicineItemClickListener(this,position));

            if(item.flg){
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                Drawable drawable= getResources().getDrawable(R.drawable.down_show);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.nameView.setCompoundDrawables(null ,null, drawable, null);
                holder.historyLayout.setVisibility(View.VISIBLE);
            }else{
                Drawable drawable= getResources().getDrawable(R.drawable.right_g_bt);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.nameView.setCompoundDrawables(null ,null, drawable, null);
                holder.historyLayout.setVisibility(View.GONE);
            }

            // Clearing first keeps recycled rows from piling up history children from earlier
            // binds; the entries are rebuilt even when the layout is hidden.
            holder.historyLayout.removeAllViews();
            if(item.history!=null&&!item.history.isEmpty()){
                // Each history entry becomes one inflated child showing its notice and note.
                for(NormGetDrugListsModel.NormGetDrug i:item.history) {
                    View child = View.inflate(context, R.layout.item_medicine_list, null);
                    TextView fix_time_i = (TextView) child.findViewById(R.id.fix_time_i);
                    fix_time_i.setText(i.notice);
                    TextView message_med_tv_i = (TextView) child.findViewById(R.id.message_med_tv_i);
                    message_med_tv_i.setText(i.note);
                    holder.historyLayout.addView(child);
                }
            }

            return convertview;
        }

        class ViewHolder {
            TextView nameView,noteView,noticeView;
            LinearLayout historyLayout;
            public LinearLayout extraLayout;
        }
    }
}
