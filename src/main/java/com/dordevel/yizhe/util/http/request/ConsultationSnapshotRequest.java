/*
 * Loads a snapshot from /case/consultationsnapshot into SnapshotInfoModel with needCache true.
 * setSnapshotParams keys the cache by the conid value and can also attach doctor ids as one
 * comma-separated parameter.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.Logger;
import com.dordevel.yizhe.util.http.model.SnapshotInfoModel;

import java.util.List;

public class ConsultationSnapshotRequest extends BaseRequest<SnapshotInfoModel> {
    private static String tag = ConsultationSnapshotRequest.class.getSimpleName();
    private static String url = "/case/consultationsnapshot";

    public void setSnapshotParams(String id, List<String> doctorids) {
        mParams.add("conid", id);
        mCacheKey = id;
        Logger.error("doctor_fange", "拉取病人数据，返回失败～～");
        // A null or empty list returns early, leaving conid and the cache key set but adding no
        // doctorids parameter at all.
        if (doctorids == null || doctorids.size() == 0) {
            return;
        }

        // Commas go only between ids, so ["7","9","12"] becomes "7,9,12" and a single id gets no
        // comma.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < doctorids.size(); i++) {
            if (i == doctorids.size() - 1) {
                ids.append(doctorids.get(i));
            } else {
                ids.append(doctorids.get(i) + ",");
            }
        }
        mParams.add("doctorids", ids.toString());
        Logger.error("doctor_fange", "拉取病人数据：：："+ ids.toString());
    }

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    public Class<?> getModelClass() {
        return SnapshotInfoModel.class;
    }

    @Override
    protected boolean needCache() {
        return true;
    }

}
