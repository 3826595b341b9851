/*
 * Shows one tab of the user's orders as a list, with an empty-state panel when nothing matches.
 * newInstance puts the tab position and the full order set in the arguments. onCreateView and
 * onViewCreated build the layout and the empty panel, then onActivityCreated reads the arguments,
 * filters the orders into an OrderListAdapter and switches between the list and the empty panel.
 * The order set is saved under the "allstatus" key, and a push listener is active only between
 * onResume and onPause.
 */
package com.dordevel.yizhe.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.adapter.OrderListAdapter;
import com.dordevel.yizhe.push.UnreadMessageManager;
import com.dordevel.yizhe.util.http.model.AllOrderModel;
import com.dordevel.yizhe.util.http.model.AllOrderModel.AllOrderState;
import com.dordevel.yizhe.util.http.model.AllOrderModel.AllOrderStates;

import java.util.ArrayList;

/**
 * One tab of the order list. Position 0 lists all orders. Any other position lists only the orders
 * whose status equals that position, but position 3 (已退款) lists status 5, as the rows name it.
 */
public class MyOrderListFragment extends BaseFragment {
    OrderListAdapter adapter;
    private ListView listView;
    private boolean pendingLoad = false;
    private AllOrderStates orderStatus;
    private boolean dataReady = false;
    private View emptyView;
    private int statusFilter = -1;
    private TextView emptyText;
    /**
     * Registered in onResume and removed in onPause, so it only receives changes while this tab is
     * in front.
     */
    UnreadMessageManager.UnreadChangeListener pushListener = new OrderListChangeListener(this);

    /**
     * The keys "ARG_POSITION" and "allstatus" must match the ones onActivityCreated reads back.
     */
    public static MyOrderListFragment newInstance(int pos, AllOrderStates ps) {
        MyOrderListFragment f = new MyOrderListFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_POSITION", pos);
        args.putSerializable("allstatus", ps);
        f.setArguments(args);
        return f;
    }

    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the waiting indicator first, then shows the list when count is above zero or the
     * empty panel when it is zero. Null views are skipped, so calling it before the views exist
     * does nothing beyond hiding the indicator.
     */
    private void updateEmptyState(int count) {
        hideWaiting();
        if (count == 0) {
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

    public void applyPending() {
    }

    /**
     * Sets the order set directly, but onActivityCreated later replaces it with the value from the
     * arguments.
     */
    public void setOrderStatus(AllOrderStates ps) {
        orderStatus = ps;
        dataReady = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            Log.d("onActivityCreated", "mPatientStatus =" + orderStatus);
            if (orderStatus == null) {
                orderStatus = (AllOrderStates) savedInstanceState
                        .getSerializable("allstatus");
            }
        }

        listView = (ListView) getView().findViewById(R.id.list);
        listView.setOnItemClickListener(new OrderListItemClickListener(this));
        Bundle args = getArguments();
        // The arguments take precedence over the saved value read above, and the saved state is
        // used again only when the arguments hold no order set.
        orderStatus = (AllOrderStates) args.getSerializable("allstatus");
        statusFilter = args.getInt("ARG_POSITION");
        if (orderStatus == null && savedInstanceState != null) {
            orderStatus = (AllOrderStates) savedInstanceState
                    .getSerializable("allstatus");
        }
        if (orderStatus != null && orderStatus.list != null) {
            // The adapter is built only once, so a later onActivityCreated reuses the first
            // filtered list instead of filtering again.
            if (adapter == null) {
                adapter = new OrderListAdapter();
                // position 0 shows every order, other positions only orders of that status
                if(statusFilter != 0){
                    ArrayList<AllOrderState> list = new ArrayList<AllOrderModel.AllOrderState>();
                    for (AllOrderState state : orderStatus.list) {
                        // For example, tab 2 keeps orders with status 2, tab 3 keeps orders with
                        // status 5, and null entries are dropped.
                        if (state != null && state.status == (statusFilter == 3 ? 5 : statusFilter)) {
                            list.add(state);
                        }
                    }
                    adapter.setOrders(list);
                }else{
                    adapter.setOrders(orderStatus.list);
                }
            }
            if (listView != null) {
                listView.setAdapter(adapter);
            }
            if (orderStatus != null && pendingLoad) {
                applyPending();
            }
            // Reached only when an order set with a list exists, so with no data the waiting
            // indicator and the empty panel stay as they were.
            updateEmptyState(adapter == null ? 0 : adapter.getCount());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_order_list_fragment, container,
                false);
    }

    @Override
    public void onPause() {
        UnreadMessageManager.getInstance().unregister(pushListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        UnreadMessageManager.getInstance().register(pushListener);
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();// onResume是activity走到最前显示
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key that onActivityCreated falls back to after the fragment is recreated.
        outState.putSerializable("allstatus", orderStatus);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onActivityCreated, so the empty panel exists by the time updateEmptyState
        // toggles it.
        emptyView = view.findViewById(R.id.rl_error_item);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_connect_errormsg);
        emptyText.setText("暂无数据");
    }
}
