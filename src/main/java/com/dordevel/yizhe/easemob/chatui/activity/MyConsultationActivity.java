/*
 * Shows the chat groups that match a list of consultation ids fetched by MyConsultationListRequest
 * and delivered to MyConsultationDataCallback. updateGroups keeps, in the order of those ids, each
 * chat group whose id matches, then refreshes the adapter and toggles the empty view. The
 * justCreated flag lets onCreate do the first load, so only later onResume calls reload.
 * onDataLoaded runs onResume, so the adapter and empty view are refreshed after the superclass
 * handles new data.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.home.MultiChoicePatientActivity;
import com.dordevel.yizhe.util.http.model.IDModel;
import com.dordevel.yizhe.util.http.request.MyConsultationListRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MyConsultationActivity extends GroupsActivity {

    public static void start(FragmentActivity activity){
        Intent intent = new Intent();
        intent.setClass(activity, MyConsultationActivity.class);
        activity.startActivity(intent);
    }


    HashMap<String,IDModel.DataID> consultations;

    protected void loadConsultations(){
        MyConsultationListRequest loader = new MyConsultationListRequest();
        // The result is delivered to MyConsultationDataCallback, built with this activity.
        loader.setLoadListener(new MyConsultationDataCallback(this));
        loader.reload();
    }

    @Override
    protected void onDataLoaded(Object obj) {
        super.onDataLoaded(obj);
        System.out.println("这都到了");
        onResume();
    }

    /**
     * Sorts groups in place through GroupConversationComparator using the given map; it does not
     * notify the adapter, so callers must refresh the list themselves.
     */
    void sortConsultations(HashMap<String,IDModel.DataID> consultationMap){
        /**
         * sort groups
         */
        Collections.sort(groups, new GroupConversationComparator(this,consultationMap));
    }

    /**
     * Rebuilds groups from scratch: for each id in data, in that order, every chat group with the
     * same id is added, and ids with no match are skipped; e.g. ids [b, a] against groups a, b and
     * c give [b, a].
     */
    protected void updateGroups(List<EMGroup> groupList, List<IDModel.DataID> data) {
        groups.clear();
        for(IDModel.DataID dataId:data){
            for(EMGroup group:groupList){
                if(dataId.id.equals(group.getGroupId()))
                    groups.add(group);
            }
        }

        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    protected ListView listView;
    protected List<EMGroup> groups;
    protected ConsultationGroupAdapter adapter;

    RelativeLayout emptyView;

    @Override
    public void back(View view){
        finish();
    }

    /**
     * Shows the empty-state layout only while groups has no entries.
     */
    public void updateEmptyView(){
        if(groups.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean justCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_groups);
        ((TextView)findViewById(R.id.title_textview)).setText("会诊列表");
        ((TextView)findViewById(R.id.back_tv)).setText("    ");
        // instance refers to this activity while it exists and is cleared in onDestroy.
        instance = this;
        // Marks the first onResume after creation so that it does not repeat the load started just
        // below.
        justCreated = true;
        // groups must exist before the adapter that shows it is built.
        groups = new ArrayList<EMGroup>();
        loadConsultations();

        findViewById(R.id.view_v).setVisibility(View.VISIBLE);

        emptyView = (RelativeLayout) findViewById(R.id.chat_neterror_item2);

        listView = (ListView) findViewById(R.id.list);
        adapter = new ConsultationGroupAdapter(this, 1, groups);
        listView.setAdapter(adapter);
           listView.setOnItemClickListener(new MyConsultationItemClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }


    @Override
    public void onPublicGroups(View view) {
        startActivity(new Intent(this, PublicGroupsActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter if it is missing, using the same groups list.
        if(adapter==null) {
            adapter = new ConsultationGroupAdapter(this, 1, groups);
            listView.setAdapter(adapter);
        }

        if(!justCreated){
            loadConsultations();
        }
        justCreated = false;

        // Same check as updateEmptyView, run on every resume.
        if(groups.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void save(View view) {
        // The header's save action opens MultiChoicePatientActivity.
        MultiChoicePatientActivity.start(this);
    }

}
