/*
 * Opens the clicked order's url in WebContainerActivity, passing false and true as its two flags,
 * and slides the new screen in from the right.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.WebContainerActivity;
import com.dordevel.yizhe.util.http.model.AllOrderModel;

class OrderListItemClickListener implements AdapterView.OnItemClickListener {
    final MyOrderListFragment fragment;

    OrderListItemClickListener(MyOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter position is used as is, so list rows map one to one onto orders.
        AllOrderModel.AllOrderState ordernumber = fragment.adapter.getOrder(position);
        WebContainerActivity.start(fragment.getActivity(), ordernumber.url, false, true);
        // Called right after starting the activity so that the transition applies to that launch.
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }
}
