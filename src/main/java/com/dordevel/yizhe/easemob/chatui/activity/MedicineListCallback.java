/*
 * Load callback for MedicineListActivity's drug list request: it shows loading on start and hides
 * it at the end. Errors are shown, and successful data goes to the adapter along with the
 * visibility of the chat_neterror_item2 view.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.model.NormGetDrugListsModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class MedicineListCallback implements BaseRequest.LoadListener<NormGetDrugListsModel> {
    final MedicineListActivity activity;

    MedicineListCallback(MedicineListActivity medicineListActivity){
        activity = medicineListActivity;
    }
    
    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        activity.hideLoading();
        activity.findViewById(R.id.chat_neterror_item2).setVisibility(View.VISIBLE);
        activity.showError(errMsg, errCode);
    }

    @Override
    public void onSuccess(int pageflag, NormGetDrugListsModel normGetDrugListsModel) {
        activity.hideLoading();
        // A null model only hides loading and changes nothing else.
        if (normGetDrugListsModel != null) {
            // A ret other than 1 shows the model's message and ret, and the adapter keeps its
            // previous drugs.
            if (normGetDrugListsModel.ret != 1) {
                activity.showError(normGetDrugListsModel.msg, normGetDrugListsModel.ret);
            } else {
                // The error view is hidden only when data has items; a null or empty list leaves
                // it visible and is still passed to the adapter.
                if (normGetDrugListsModel.data != null && !normGetDrugListsModel.data.isEmpty())
                  activity.findViewById(R.id.chat_neterror_item2).setVisibility(View.GONE);
                else
                   activity.findViewById(R.id.chat_neterror_item2).setVisibility(View.VISIBLE);
                activity.adapter.setDrugs(normGetDrugListsModel.data);
            }
        }
    }
}
