/*
 * Process-wide holder for a list of recommendation items plus an integer flag, reached through a
 * lazily created singleton. addData appends to the held list, or adopts the given list when none
 * is held. setData clears the old list and then replaces it with the given one.
 */
package com.dordevel.yizhe.easemob.chatui.utils;

import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.RecommendReportModel;

import java.util.List;

public class RecommendManager {
    private static RecommendManager mInstance;
    public List<RecommendReportModel.RecommendItem> data;
    public int flg;
    private RecommendManager(){

    }
    
    public static RecommendManager getInstance() {
        if (mInstance == null) {
            // Double-checked creation that locks on the UserInfoCache class object.
            synchronized (UserInfoCache.class) {
                if (mInstance == null) {
                    mInstance = new RecommendManager();
                }
            }
        }
        return mInstance;
    }

    public void addData(List<RecommendReportModel.RecommendItem> list){
        if (data != null) {
            data.addAll(list);
        }else{
            // Keeps the caller's list object itself, so later appends also change that caller's
            // list.
            data=list;
        }
    }
    public List<RecommendReportModel.RecommendItem> getData(){
        return data;
    }
    public void setData(List<RecommendReportModel.RecommendItem> in){
        if(data!= null){
            // Empties the old list object in place, which also empties it for any caller still
            // holding it, such as a list earlier passed to addData or setData.
            data.clear();
        }
        data = in;
    }
}
