/*
 * Binds MainActivity to the message service. On connect it stores the service interface, registers
 * the activity's remind callback and starts the service. On disconnect it unregisters that
 * callback and clears the reference.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dordevel.yizhe.service.IMessageService;

class MessageServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MessageServiceConnection(MainActivity mainActivity){
        activity = mainActivity;
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder obj) {
        activity.messageService = IMessageService.Stub.asInterface(obj);
        try {
            // registerCallback is called before start, so the callback is already registered when
            // the service is started.
            activity.messageService.registerCallback(activity.remindCallback);
            activity.messageService.start();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        try {
            activity.messageService.unregisterCallback(activity.remindCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The reference is cleared even when unregistering fails, because the RemoteException is
        // caught above.
        activity.messageService = null;
    }
}
