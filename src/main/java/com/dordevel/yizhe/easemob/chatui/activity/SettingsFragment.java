/*
 * Inflates settings_fragment and wires its buttons once the host activity exists. Logout shows a
 * progress dialog that outside touches cannot dismiss and hands it to SettingsLogoutCallback,
 * which dismisses it when the logout call reports back.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;

/**
 * Settings page inside MainActivity: back closes the activity (FinishActivityListener), logout
 * leaves chat and opens Login (SettingsLogoutCallback).
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.settings_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here rather than in onCreateView because getView only returns the
		// layout after onCreateView has returned it.
		getView().findViewById(R.id.back).setOnClickListener(new FinishActivityListener(this));
		getView().findViewById(R.id.logout_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		logout();
	}

	void logout() {
		final ProgressDialog pd = new ProgressDialog(getActivity());
		pd.setMessage("正在退出登录..");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		DemoApplication.getInstance().logout(new SettingsLogoutCallback(this, pd));
	}
}
