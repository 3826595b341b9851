/*
 * Describes a POST call to /doctor/withdrawhistory whose response maps to OrderRecordDepositModel.
 * The empty constructor adds nothing, and needCache comes from BaseRequest.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.OrderRecordDepositModel;

public class WithdrawHistoryRequest extends BaseRequest<OrderRecordDepositModel> {

    public WithdrawHistoryRequest() {
    }

    @Override
    public String getApiUrl() {
        return "/doctor/withdrawhistory";
    }

    @Override
    public Class<?> getModelClass() {
        return OrderRecordDepositModel.class;
    }

    @Override
    protected boolean isPost() {
        return true;
    }

}
