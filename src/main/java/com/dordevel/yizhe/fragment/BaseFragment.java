/*
 * Base support-library fragment that gives subclasses a shared toast, a waiting bar found in their
 * layout, a loading dialog with a timeout, and a Universal Image Loader with cached display
 * options. It also supplies an empty title-bar menu hook. The page position comes from the
 * ARG_POSITION argument, which newInstance sets and onCreate reads back. showDialog posts
 * timeoutTask, built by BaseFragmentTimeoutTask, to the handler after the timeout, restarting it
 * on each call.
 */
package com.dordevel.yizhe.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.home.view.HomeTitleView;
import com.dordevel.yizhe.home.view.PopupMenuItem;
import com.dordevel.yizhe.view.LoadingDialog;

import java.util.List;

public class BaseFragment extends Fragment implements HomeTitleView.MenuListener {
	protected int position = 0;

	private Toast toast;
	
	private View waitingView;

	private LoadingDialog progressDialog;
	
	/**
	 * Delay in milliseconds before timeoutTask runs after showDialog; 6000 is six seconds.
	 */
	private long timeout = 6000;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * RGB_565 uses two bytes per pixel and has no alpha, halving bitmap memory compared with
     * ARGB_8888; IN_SAMPLE_INT downsamples by integer factors.
     */
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory()
            .cacheOnDisc()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
	
	public static BaseFragment newInstance(int position) {
		BaseFragment f = new BaseFragment();
		Bundle b = new Bundle();
		b.putInt("ARG_POSITION", position);
		f.setArguments(b);
		return f;
	}

	/**
	 * Reuses one Toast so repeated calls replace its text rather than stacking. A non-empty
	 * titleString wins; titleid is used only when it is non-zero and the string is empty. With
	 * neither, the toast shows its initial empty text or the last text set.
	 */
	public void showToast(int titleid, String titleString) {
		if (toast == null)
			toast = Toast.makeText(this.getActivity(), "", Toast.LENGTH_LONG);

		if (titleid != 0 && TextUtils.isEmpty(titleString)) {
			toast.setText(titleid);
		}

		if (!TextUtils.isEmpty(titleString)) {
			toast.setText(titleString);
		}

		toast.show();
	}

	
	
	public void onDataReceived(Object obj) {
		
	}

	/**
	 * Shows a non-empty message as it is. Otherwise errCode 0 maps to the network-unavailable
	 * string, and any other code is appended to a fixed error prefix.
	 */
	public void showError(String errMsg, int errCode) {
		if (!TextUtils.isEmpty(errMsg)) {
			showToast(0, "" + errMsg);
		} else {
			if (errCode == 0) {
				showToast(R.string.network_unavailable, null);
			} else {
				showToast(0, "请求错误，错误码:" + errCode);
			}
		}
	}
	
	public void setDialogCancelable(boolean flag) {
    	if (progressDialog != null) {
    		progressDialog.setCanceledOnTouchOutside(flag);
    		progressDialog.setCancelable(flag);
    	}
    	// Cancels any pending timeout, so calling this after showDialog stops that timeout from
    	// firing.
    	handler.removeCallbacks(timeoutTask);
	}
	
	@SuppressWarnings("deprecation")
	protected void showWaiting() {
		if (waitingView != null) {
			waitingView.setVisibility(View.VISIBLE);
		}
	}

	protected void hideWaiting() {
		if (waitingView != null) {
			waitingView.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Creates the dialog on first use as non-cancelable, then restarts the timeout so it counts
	 * from this call. show is skipped when the dialog is already showing.
	 */
	public void showDialog() {
		if (progressDialog == null){
			progressDialog = LoadingDialog.createDialog(getActivity());
			setDialogCancelable(false);
		}
		
		handler.removeCallbacks(timeoutTask);
		handler.postDelayed(timeoutTask, timeout);
		if (!progressDialog.isShowing()) {
		progressDialog.show();
		}
	}

	public void hideDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			// Leaves any pending timeoutTask posted on the handler.
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			position = bundle.getInt("ARG_POSITION");
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A layout without a waitingBar view leaves this null, which turns showWaiting and
		// hideWaiting into no-ops.
		waitingView = view.findViewById(R.id.waitingBar);
	}
	
	/** A home page's title bar menu; a page without one has none. */
	public List<PopupMenuItem> getMenuItems() {
		return null;
	}

	public void onMenuItemSelected(int position, PopupMenuItem item) {
	}

	protected Handler handler = new BaseFragmentHandler(this);

	Runnable timeoutTask = new BaseFragmentTimeoutTask(this);
	
	
}
