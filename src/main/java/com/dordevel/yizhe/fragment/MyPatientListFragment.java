package com.dordevel.yizhe.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.util.NetUtils;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.home.MyPatientActivity;
import com.dordevel.yizhe.push.UnreadMessageManager;
import com.dordevel.yizhe.util.Logger;
import com.dordevel.yizhe.util.http.model.PatientMineModel;
import com.dordevel.yizhe.util.http.model.PatientStatusModel.PatientStatus;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.util.http.request.PatientMineRequest;
import com.dordevel.yizhe.widget.ScrollOverListView;
import com.dordevel.yizhe.widget.ToastUtil;

/**
 * A paged patient list for one PatientStatus, with a search box as the list header. It is its own
 * load listener.
 */
public class MyPatientListFragment extends BaseFragment implements
        BaseRequest.LoadListener<PatientMineModel> {
    private ScrollOverListView listView;
    // 0: first load, 1: pull-down refresh, 2: load more
    public int loadMode = 0;
    private View searchBar;
    PatientListAdapter adapter;
    PatientMineRequest patientRequest;
    private PatientStatus patientStatus;
    private View emptyView;
    private TextView emptyText;
    boolean loadOnResume = false;
    private boolean statusChanged = false;
    EditText searchInput;
    ImageButton searchClear;
    private View queryView;

    UnreadMessageManager.UnreadChangeListener pushListener = new PatientListChangeListener(this);

    public static MyPatientListFragment newInstance(int pos, PatientStatus ps) {
        MyPatientListFragment f = new MyPatientListFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_POSITION", pos);
        args.putSerializable("status", ps);
        f.setArguments(args);
        return f;
    }

    public void onLoadStart() {
    }

    /**
     * The search box is a header of listView. Hiding the list would also hide the box, so an empty
     * search result keeps the list visible. The empty view appears only when nothing is typed.
     */
    private void updateEmptyState(int count) {
        hideWaiting();
        if (count == 0 && TextUtils.isEmpty(searchInput.getText().toString())) {
            showEmptyView();
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Nothing is sent before the adapter exists. The request object is reused. patientStatus must
     * be set before this is called.
     */
    private void requestPatients() {

        if (adapter != null) {
            if (patientRequest == null) {
                patientRequest = new PatientMineRequest();
                patientRequest.setLoadListener(this);
            }
            patientRequest.setStatusAndName(patientStatus.id, 0, searchInput
                    .getText().toString());
            patientRequest.reload();
        }
    }

    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (listView != null) {
            listView.setVisibility(View.GONE);
        }

    }

    private void hideWeatherBanner() {
        getView().findViewById(R.id.show_rela_weat).setVisibility(View.GONE);
    }

    protected void showWeatherBanner() {
        getView().findViewById(R.id.show_rela_weat).setVisibility(View.VISIBLE);
    }

    /**
     * Both pull indicators are stopped and loadMode returns to 0. The empty view appears only when
     * no rows are shown. The offline message takes precedence over the server message.
     */
    @Override
    public void onError(int pageflag, int errorCode, String errorMsg) {
        listView.onRefreshComplete();// 停止刷新
        hideWeatherBanner();
        loadMode = 0;
        listView.onLoadMoreComplete();
        hideWaiting();
        if (adapter == null || adapter.getCount() == 0) {
            showEmptyView();
        }

        if (!NetUtils.hasNetwork(getActivity())) {
            Toast.makeText(getActivity(), "当前网络不可用，请检测网络！", Toast.LENGTH_SHORT)
                    .show();
        } else if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showMessage(getActivity(), errorMsg);
        }
    }

    @Override
    public void onSuccess(int pageflag, PatientMineModel obj) {
        hideWeatherBanner();
        // loadMode is 1 for pull-down refresh, 2 for load more, and any other value for a first
        // load.
        switch (loadMode) {
        // The list is replaced only when data came back. loadMode stays 1 after this branch.
        case 1:
            if (obj != null && obj.data != null) {
                adapter.replacePatients(obj.data);
                adapter.notifyDataSetChanged();
            }
            if (listView != null) {
                listView.onRefreshComplete();
            }
            break;
        // Null data or an empty page marks the end. An empty page breaks before
        // onLoadMoreComplete.
        case 2:
            loadMode = 0;
            if (obj == null || obj.data == null) {
                listView.setNoMoreData();// 没有更多的数据了
            } else {
                adapter.addPatients(obj.data);
                adapter.notifyDataSetChanged();

                if (obj.data.size() == 0) {
                    listView.setNoMoreData();
                    break;
                }
            }
            if (listView != null) {
                listView.onLoadMoreComplete();
            }
            break;
        // A first load replaces the whole list. A null result passes null to replacePatients.
        default:
            if (listView != null) {
                listView.onRefreshComplete();// /停止刷新
                listView.onLoadMoreComplete();
            }

            if (obj == null || obj.data == null || obj.data.size() == 0) {
                listView.setNoMoreData();
            }

            if (adapter != null) {
                adapter.replacePatients(obj == null ? null : obj.data);
            }
            break;
        }
        // Runs after every branch. It also hides the waiting indicator.
        updateEmptyState(adapter == null ? 0 : adapter.getCount());
    }

    /**
     * Setting statusChanged makes loadInitial request again even when rows are already shown.
     */
    public void setPatientStatus(PatientStatus ps) {
        patientStatus = ps;
        statusChanged = true;
    }

    @Override
    public void onDataReceived(Object data) {
        super.onDataReceived(data);
        Logger.error("devtag", "", null);
        // Reloads only for tabs marked with setLoadOnResume(true).
        if (loadOnResume) {
            requestPatients();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();// onResume是activity走到最前显示
        }
    }

    /**
     * The host comes from the fragment manager, so there is nothing to keep.
     */
    public void setActivity(FragmentActivity activity) {
    }

    public PatientStatus getPatientStatus() {
        return patientStatus;
    }

    public void setLoadOnResume(boolean b) {
        loadOnResume = b;
    }

    /**
     * The host must be a MyPatientActivity, because the status is looked up there by position.
     * adapter and patientRequest must already exist, which onActivityCreated ensures before
     * calling this.
     */
    public void loadInitial() {
        if (patientStatus == null) {
            if (getActivity() != null) {
                patientStatus = ((MyPatientActivity) getActivity())
                        .findPatientStatus(position);
                if (patientStatus != null) {
                    patientRequest.setStatusAndName(patientStatus.id, 0,
                            searchInput.getText().toString());
                }
            }
            // No status from any source means there is nothing to load, so the empty view is
            // shown.
            if (patientStatus == null) {
                showEmptyView();
                return;
            }
        }
        // Rows are already shown and the status is unchanged, so only the waiting indicator is
        // cleared.
        if (adapter.getCount() > 0 && !statusChanged) {
            hideWaiting();
        } else {
            patientRequest.setStatusAndName(patientStatus.id, 0,
                    searchInput.getText().toString());
            requestPatients();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            Log.d("onActivityCreated", "mPatientStatus =" + patientStatus);
            if (patientStatus == null) {
                patientStatus = (PatientStatus) savedInstanceState
                        .getSerializable("status");
            }
        }

        listView = (ScrollOverListView) getView().findViewById(R.id.list);

        // The search bar is inflated as a list header. The search_bar in the page layout is hidden
        // below, so only the header copy is used.
        View headerview = View.inflate(getActivity(), R.layout.search_bar, null);
        searchInput = (EditText) headerview.findViewById(R.id.query);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput
                .setOnEditorActionListener(new SearchEditorActionListener(this));
        searchClear = (ImageButton) headerview.findViewById(R.id.search_clear);
        searchClear.setOnClickListener(new SearchClearClickListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        listView.addHeaderView(headerview);

        searchBar = getView().findViewById(R.id.search_bar);
        queryView = getView().findViewById(R.id.query);
        searchBar.setVisibility(View.GONE);

        listView.setOnItemClickListener(new PatientListItemClickListener(this));

        listView.setOnPullDownListener(new PagingScrollListener(this));

        // The arguments take precedence over the status read from saved state above.
        Bundle args = getArguments();
        patientStatus = (PatientStatus) args.getSerializable("status");
        if (patientStatus == null && savedInstanceState != null) {
            patientStatus = (PatientStatus) savedInstanceState
                    .getSerializable("status");
        }
        if (patientRequest == null) {
            patientRequest = new PatientMineRequest();
            if (patientStatus != null) {
                patientRequest.setStatusAndName(patientStatus.id, 0, searchInput
                        .getText().toString());
            }
            patientRequest.setLoadListener(this);
        }
        if (adapter == null) {
            adapter = new PatientListAdapter();
        }
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        // Only tabs marked with loadOnResume load here. The others wait for onResume or
        // onDataReceived.
        if (patientStatus != null && loadOnResume) {
            loadInitial();
        }

        listView.initPull();
        // The waiting indicator is shown after the request starts. It is cleared by
        // updateEmptyState, onError or loadInitial.
        showWaiting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_patient_list_fragment, container,
                false);
    }

    @Override
    public void onPause() {
        UnreadMessageManager.getInstance().unregister(pushListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registered here and removed in onPause, so updates arrive only while the tab is in
        // front.
        UnreadMessageManager.getInstance().register(pushListener);
        super.onResume();
        // A marked tab requests again every time it returns to the front.
        if (loadOnResume) {
            requestPatients();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();// onResume是activity走到最前显示
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so onActivityCreated can fall back to it when the arguments hold no status.
        outState.putSerializable("status", patientStatus);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.rl_error_item);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_connect_errormsg);
        emptyText.setText("暂无数据");
    }
}
