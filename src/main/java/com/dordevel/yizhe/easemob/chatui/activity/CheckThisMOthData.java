/*
 * Shows a patient's indicator data as swipeable pages, one per entry in patientData.data.list,
 * with a TabPageIndicator and a horizontal tab list driven by the same entries. start packs the
 * model, patient id and time into intent extras, and onCreate reads them back before building the
 * pager, so patientData must be set before setupPager and the tab refresh run. Each page is a
 * DoctorIndexDataFragment whose arguments are the intent extras plus that entry's type. loadData
 * then sends a NormIndexListRequest whose result goes to UserInfoLoadListener, which holds the
 * activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.adapter.FilterTabAdapter;
import com.dordevel.yizhe.fragment.BaseFragment;
import com.dordevel.yizhe.fragment.DoctorIndexDataFragment;
import com.dordevel.yizhe.util.http.model.PatientIdexNormListModel;
import com.dordevel.yizhe.util.http.request.NormIndexListRequest;
import com.dordevel.yizhe.widget.HorizontalListView;
import com.viewpagerindicator.TabPageIndicator;

public class CheckThisMOthData extends com.dordevel.yizhe.BaseActivity {
    private int pageIndex = 0;
    private String[] titles = null;
    private BaseFragment currentFragment = null;
    private long time;
    private String patientId;
    ViewPager viewPager;
    FilterTabAdapter tabAdapter;
    PatientIdexNormListModel patientData;

    private void loadData() {
        NormIndexListRequest request = new NormIndexListRequest();
        request.setLoadListener(new UserInfoLoadListener(this));
        request.reload();
    }

    /**
     * Starts at 0 and is passed to the tab adapter together with the entry list.
     */
    int selectedIndex;
    private HorizontalListView tabList;

    /**
     * The extra keys here must match the ones read back in onCreate and, through the copied
     * extras, by each page fragment.
     */
    public static void start(Activity context, PatientIdexNormListModel model, String patientid, long gettime) {
        Intent intent = new Intent(context, CheckThisMOthData.class);
        intent.putExtra("patientid", patientid);
        intent.putExtra("gettime", gettime);
        intent.putExtra("data_title", model);
        context.startActivity(intent);
    }

    private void setupPager() {
        FragmentPagerAdapter adapters = new DataPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapters);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // The listener goes on the indicator because setViewPager makes the indicator the pager's
        // own page-change listener, which then forwards changes.
        indicator.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superviewpager);
        scrollLeftFinish = false;
        // Only the intent is null-checked; getExtras is assumed to hold all three keys, and a
        // missing data_title leaves patientData null and fails at setupPager.
        if (getIntent() != null) {
            Intent intent = getIntent();
            patientData = (PatientIdexNormListModel) intent.getExtras().getSerializable("data_title");
            time = intent.getExtras().getLong("gettime");
            patientId = intent.getExtras().getString("patientid");
        }
        viewPager = (ViewPager) findViewById(R.id.superviewpager);
        tabList = (HorizontalListView) findViewById(R.id.horizontallistview);
        // The adapter's count and titles come from patientData, so this must follow the extras
        // being read.
        setupPager();
        viewPager.setCurrentItem(0);
        tabAdapter = new FilterTabAdapter(this);
        tabList.setAdapter(tabAdapter);
        // Tabs and pages use the same list, so tab index i corresponds to page i.
        tabAdapter.refresh(patientData.data.list, selectedIndex);
        tabList.setOnItemClickListener(new TabItemClickListener(this));
        loadData();
    }

    class DataPagerAdapter extends FragmentPagerAdapter {

        public DataPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A page's title is its entry's name, e.g. position 2 shows list.get(2).name.
            return patientData.data.list.get(position).name;
        }

        @Override
        public int getCount() {
            return patientData.data.list.size();
        }

        @Override
        public Fragment getItem(int i) {
            // Called only when the pager has no fragment for that position yet; currentFragment
            // ends up as the most recently created page, not necessarily the visible one.
            currentFragment = new DoctorIndexDataFragment();
            Bundle bundle = new Bundle();
            // The arguments are the intent's extras, so every page also carries patientid, gettime
            // and data_title alongside its own type.
            bundle = getIntent().getExtras();
            bundle.putInt("type", patientData.data.list.get(i).type);
            currentFragment.setArguments(bundle);

            return currentFragment;
        }
    }
}
