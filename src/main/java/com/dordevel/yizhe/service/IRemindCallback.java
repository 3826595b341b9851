package com.dordevel.yizhe.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Hears the message service's replies from /message/new. The service runs in the app's process,
 * so a callback is handed over as a local binder.
 */
public interface IRemindCallback extends IInterface {

	void onResponse(String response) throws RemoteException;

	abstract class RemindListener extends Binder implements IRemindCallback {

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
