// Stand-in for the background part of a self-update library: a plain stand-in that lets the
// app's call run and starts nothing.
package service.client.core;

import android.content.Context;

public class ServiceHelper {

	public ServiceHelper(Context context) {
	}

	public void startService(Context context, Object info, boolean silent, String packageName, int type) {
	}
}
