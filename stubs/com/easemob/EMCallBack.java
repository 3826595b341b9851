// Stand-in for the Easemob IM SDK's EMCallBack: the result of a login or a send in this project's runs.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
