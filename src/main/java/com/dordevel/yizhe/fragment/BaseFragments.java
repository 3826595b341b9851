/*
 * Base for framework android.app fragments. It reads the ARG_POSITION argument into position and
 * looks up the waiting bar after the view is created. It also provides Universal Image Loader
 * options that cache in memory and on disc and decode RGB_565 bitmaps. Each instance builds its
 * own handler and timeout task from BaseFragmentsHandler and BaseFragmentsTimeoutTask.
 */
package com.dordevel.yizhe.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.view.LoadingDialog;

public class BaseFragments extends Fragment {
	protected int position = 0;

	private View waitingView;

	private LoadingDialog progressDialog;
	
	private long timeout = 6000;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * RGB_565 uses two bytes per pixel and has no alpha; IN_SAMPLE_INT downsamples by integer
     * factors.
     */
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory()
            .cacheOnDisc()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
	
	public void dismissDialog() {
		if(progressDialog != null && progressDialog.isShowing())
		progressDialog.dismiss();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments, position stays 0.
		if (bundle != null) {
			position = bundle.getInt("ARG_POSITION");
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		waitingView = view.findViewById(R.id.waitingBar);
	}
	
	protected Handler handler = new BaseFragmentsHandler(this);

	Runnable timeoutTask = new BaseFragmentsTimeoutTask(this);
	
	
}
