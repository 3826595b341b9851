// Stand-in for a self-update library, which would download a new build: a plain stand-in that
// shows what the backend's version check answered and downloads nothing.
package app.update.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ServiceHelper {

	public interface ServiceHelperListener {
		void onForceUpdate();
	}

	private Activity activity;

	public ServiceHelper(Activity activity) {
		this.activity = activity;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Offers the update; declining it tells a listening screen, which decides whether the update
	 * is forced.
	 */
	public void showUpdate(final Activity activity, Object info, boolean silent, Object callback, int type) {
		new AlertDialog.Builder(activity).setMessage("发现新版本").setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (activity instanceof ServiceHelperListener)
							((ServiceHelperListener) activity).onForceUpdate();
					}
				}).show();
	}

	public void checkUpdate(Activity activity, Object info, boolean silent, Object callback, int type) {
		showUpdate(activity, info, silent, callback, type);
	}
}
