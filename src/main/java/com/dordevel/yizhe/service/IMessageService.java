package com.dordevel.yizhe.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The message service that MainActivity binds: it polls /message/new and tells its callbacks.
 */
public interface IMessageService extends IInterface {

	void registerCallback(IRemindCallback callback) throws RemoteException;

	void unregisterCallback(IRemindCallback callback) throws RemoteException;

	/** Starts the periodic polling. */
	void start() throws RemoteException;

	/** Polls once now. */
	void updateOnce() throws RemoteException;

	abstract class Stub extends Binder implements IMessageService {
		static final String DESCRIPTOR = "com.dordevel.yizhe.service.IMessageService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service runs in the app's process, so its binder is the service's own object. */
		public static IMessageService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			return (IMessageService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
