/*
 * Receives the index data for IndexCalendarActivity. Errors go to showError. A reply with ret 1
 * renders the records, stores the review cases, and adds each review time to selectedDates as a
 * year:month:day string. When refreshOnResume is set, it also rebuilds both pagers and refreshes
 * their adapters once, then clears the flag.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.util.http.model.NormNormIndexModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

class IndexDataCallback implements BaseRequest.LoadListener<NormNormIndexModel> {
    final IndexCalendarActivity activity;

    IndexDataCallback(IndexCalendarActivity activity){
        this.activity=activity;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        activity.showError(errMsg, errCode);
    }

    @Override
    public void onSuccess(int pageflag, NormNormIndexModel obj) {

        // A null reply is ignored and no error is shown.
        if (obj == null)
            return;
        if (obj.ret == 1) {
            activity.renderRecords(obj);
            activity.showCaseData(obj.data.review_record);
            activity.patientCases = obj.data.review_record;

            // review times are Unix seconds
            for (String selected : obj.data.review_time) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd");
                // Seconds are multiplied by 1000 because Date takes milliseconds; for example,
                // "86400" becomes 1970:01:02 in UTC, though the formatter uses the device time
                // zone.
                Date date = new Date(Long.parseLong(selected)*1000);
                String data_format = simpleDateFormat.format(date);
                activity.selectedDates.add(data_format);
            }
            if (activity.refreshOnResume) {
                activity.initMonthPager();
                activity.initWeekPager();
                activity.caseAdapter.notifyDataSetChanged();
                activity.weekAdapter.notifyDataSetChanged();
                activity.refreshOnResume = false;
            }
        } else {
            activity.showError(obj.msg, obj.ret);
        }
    }

}
