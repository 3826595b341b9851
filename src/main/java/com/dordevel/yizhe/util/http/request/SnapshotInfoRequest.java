/*
 * Cached request for the details of one case snapshot. setSnapshotId must run before sending,
 * because it sets both the "snapid" parameter and the cache key to the same id.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.util.http.model.SnapshotInfoModel;

public class SnapshotInfoRequest extends BaseRequest<SnapshotInfoModel> {

	private static String TAG = SnapshotInfoRequest.class.getSimpleName();
	private static String apiPath = "/case/snapshotInfo";
	
	public void setSnapshotId(String snapid) {
		mParams.add("snapid", snapid);
		mCacheKey = snapid;
	}
	
	@Override
	protected boolean needCache() {
		return true;
	}

	@Override
	public String getApiUrl() {
		return apiPath;
	}

	@Override
	public Class<?> getModelClass() {
		return SnapshotInfoModel.class;
	}

}
