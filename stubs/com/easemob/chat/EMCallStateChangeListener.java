// Stand-in for the Easemob IM SDK's EMCallStateChangeListener: hears the states of a voice call.
package com.easemob.chat;

public interface EMCallStateChangeListener {
	enum CallState {
		CONNECTING, CONNECTED, ACCEPTED, DISCONNNECTED
	}

	enum CallError {
		REJECTED, ERROR_TRANSPORT, ERROR_INAVAILABLE, ERROR_NORESPONSE, ERROR_BUSY
	}

	void onCallStateChanged(CallState state, CallError error);
}
