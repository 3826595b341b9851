/*
 * Handles the version-check reply for MineFragment: it hides the fragment's dialog, stores the
 * update fields in fragment.cache, and switches between phoneView and the red new-version marker.
 * The toast on failure and message 3 to handler8 happen only when extra is an Integer.
 */
package com.dordevel.yizhe.fragment;

import android.view.View;
import android.widget.Toast;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.util.http.model.UpDateModel;

/**
 * 版本检查callback
 * 
 */
class VersionCheckCallback implements BaseRequest.LoadListener<UpDateModel> {
	final private Object extra;
	final MineFragment fragment;
	
	VersionCheckCallback(MineFragment f, Object extra) {
		this.extra = extra;
		this.fragment = f;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(final int pageflag, int errCode, String errMsg) {
		fragment.hideDialog();
		if (extra != null && extra instanceof Integer) {
			Toast.makeText(fragment.getActivity(), "版本获取失败，请重试", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onSuccess(final int pageflag, final UpDateModel obj) {
		fragment.hideDialog();
		if (obj == null) {
			if (extra != null && extra instanceof Integer) {
				Toast.makeText(fragment.getActivity(), "版本获取失败，请重试",
						Toast.LENGTH_LONG).show();
			}
			return;
		}

		UpDateModel.ModelData m = obj.data;

		// Without a cache or response data, nothing is stored and the views stay unchanged.
		if (fragment.cache == null || m == null) {
			return;
		}

			fragment.cache.put("title", m.title);
			fragment.cache.put("info", m.info);
			fragment.cache.put("url", m.url);
			// Numeric fields are stored as strings through + "".
			fragment.cache.put("ver", m.ver + "");
			fragment.cache.put("us", m.us + "");
			fragment.cache.put("size", m.size + "");
			// 设置是否有新版本提示框
			if (m.us != 0) {
				// A nonzero us hides phoneView and shows the red marker; 0 does the reverse.
				fragment.phoneView.setVisibility(View.GONE);
				fragment.getView().findViewById(R.id.new_versions_red_image).setVisibility(View.VISIBLE);
			}else {
				fragment.phoneView.setVisibility(View.VISIBLE);
				fragment.getView().findViewById(R.id.new_versions_red_image).setVisibility(View.GONE);
			}

			if (extra != null && extra instanceof Integer) {
				fragment.handler8.sendEmptyMessage(3);
			}
	}

}
