/*
 * Shows one address in a WebView with JavaScript on; the address comes from the url extra or,
 * without it, from DeepLinkHelper reading the intent. onCreate wires the bar's buttons to listener
 * classes that each receive this activity, and the page clients report through WebHandler: message
 * 0 when a page finishes or the loading timeout elapses, and message 2 carrying the progress.
 * loadPage starts a load and, with the overlay enabled, arms the timeout; onDestroy disarms it.
 */
package com.dordevel.yizhe.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.ui.text.DeepLinkHelper;
import com.dordevel.yizhe.easemob.chatui.activity.DialogNoBackgroundActivity;

/**
 * A web page inside the app, with back, reload and share in its bar and a progress bar. It also
 * opens the links that DeepLinkHelper put in a text.
 * startAppOnExit: leaving the page's last history entry starts the app when its main screen is
 * not running. stopBroadcastEnabled: the loading overlay (DialogNoBackgroundActivity) covers the
 * page until it has loaded, or for at most LOADING_TIMEOUT ms.
 */
public class WebContainerActivity extends Activity {
	static final String EXTRA_URL = "url";
	static final String EXTRA_START_APP = "start_app_on_exit";
	static final String EXTRA_LOADING = "show_loading";
	/**
	 * Ten seconds, counted again from each loadPage call.
	 */
	static final long LOADING_TIMEOUT = 10000;

	WebView webView;
	ImageView backIcon;
	ProgressBar progressBar;
	View loadingView;
	boolean startAppOnExit;
	boolean stopBroadcastEnabled;
	private String url;
	private TextView titleView;
	/**
	 * Messages from the page clients and from the timeout all go to this handler, which is given
	 * this activity.
	 */
	Handler handler = new WebHandler(this);
	Runnable delayedRunnable = new Runnable() {
		@Override
		public void run() {
			// The timeout sends the same message 0 as onPageFinished, so a page that never
			// finishes gets the same handling once the time is up.
			handler.sendEmptyMessage(0);
		}
	};

	public static void start(Context context, String url, boolean startAppOnExit) {
		start(context, url, startAppOnExit, false);
	}

	public static void start(Context context, String url, boolean startAppOnExit, boolean showLoading) {
		Intent intent = new Intent(context, WebContainerActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_START_APP, startAppOnExit);
		intent.putExtra(EXTRA_LOADING, showLoading);
		// Starting an activity from a context that is not an Activity, such as the application or
		// a service, needs a new task.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Both open overloads only forward to start with the same arguments; the three-argument forms
	 * pass showLoading as false.
	 */
	public static void open(Context context, String url, boolean startAppOnExit) {
		start(context, url, startAppOnExit, false);
	}

	public static void open(Context context, String url, boolean startAppOnExit, boolean showLoading) {
		start(context, url, startAppOnExit, showLoading);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_container_activity);
		url = getIntent().getStringExtra(EXTRA_URL);
		// Without the extra, the address is read from the intent by DeepLinkHelper, as for a link
		// tapped in a text.
		if (url == null)
			url = DeepLinkHelper.getUrlFromIntent(getIntent());
		startAppOnExit = getIntent().getBooleanExtra(EXTRA_START_APP, false);
		stopBroadcastEnabled = getIntent().getBooleanExtra(EXTRA_LOADING, false);
		webView = (WebView) findViewById(R.id.web_view);
		backIcon = (ImageView) findViewById(R.id.web_back);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		loadingView = findViewById(R.id.web_loading);
		titleView = (TextView) findViewById(R.id.web_title);

		backIcon.setOnClickListener(new WebBackClickListener(this));
		backIcon.setOnTouchListener(new WebBackIconTouchListener(this));
		findViewById(R.id.web_go_back).setOnClickListener(new WebGoBackClickListener(this));
		findViewById(R.id.web_reload).setOnClickListener(new WebReloadClickListener(this));
		findViewById(R.id.web_share).setOnClickListener(new WebShareClickListener(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String pageUrl) {
				// loadingView is hidden at once; message 0 follows, the same one the timeout
				// sends.
				loadingView.setVisibility(View.GONE);
				handler.sendEmptyMessage(0);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress goes as message 2, with the percentage from 0 to 100 boxed as an
				// Integer in the message's obj.
				handler.sendMessage(handler.obtainMessage(2, Integer.valueOf(newProgress)));
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				titleView.setText(title);
			}
		});
		loadPage();
	}

	/**
	 * Loads the page's address; with the overlay enabled it covers the page until loading ends.
	 */
	void loadPage() {
		if (stopBroadcastEnabled) {
			// The overlay is a separate activity started over this one.
			startActivity(new Intent(this, DialogNoBackgroundActivity.class));
			// Removing the pending timeout first makes a reload restart the ten seconds instead of
			// leaving an earlier timeout to fire early.
			handler.removeCallbacks(delayedRunnable);
			handler.postDelayed(delayedRunnable, LOADING_TIMEOUT);
		}
		progressBar.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}

	void onBackIconReleased() {
		backIcon.setImageResource(R.drawable.web_icon_left);
	}

	@Override
	protected void onDestroy() {
		// Without this, the pending timeout would still send message 0 after the activity is gone.
		handler.removeCallbacks(delayedRunnable);
		super.onDestroy();
	}
}
