// Stand-in for the Easemob IM SDK's CloudOperationCallback: hears how a file download goes.
package com.easemob.cloud;

public interface CloudOperationCallback {
	void onSuccess(String result);

	void onError(String error);

	void onProgress(int progress);
}
