// Stand-in for the Easemob IM SDK's EMConnectionListener: hears the in-process chat service connect a user.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
