// Plain stand-in for the Easemob IM SDK's voice call, which needs a device and a media server that
// aren't here: it only walks the call states so the call screen's code runs. Dialling connects,
// answering accepts, rejecting or ending disconnects (rejecting with REJECTED).
package com.easemob.chat;

import com.easemob.chat.EMCallStateChangeListener.CallError;
import com.easemob.chat.EMCallStateChangeListener.CallState;

import java.util.ArrayList;
import java.util.List;

final class VoiceCall {
	private static final List<EMCallStateChangeListener> listeners = new ArrayList<EMCallStateChangeListener>();

	private VoiceCall() {
	}

	static synchronized void addListener(EMCallStateChangeListener listener) {
		listeners.add(listener);
	}

	static void dial() {
		tell(CallState.CONNECTING, null);
		tell(CallState.CONNECTED, null);
	}

	static void answer() {
		tell(CallState.ACCEPTED, null);
	}

	static void reject() {
		tell(CallState.DISCONNNECTED, CallError.REJECTED);
	}

	static void end() {
		tell(CallState.DISCONNNECTED, null);
	}

	private static void tell(CallState state, CallError error) {
		List<EMCallStateChangeListener> copy;
		synchronized (VoiceCall.class) {
			copy = new ArrayList<EMCallStateChangeListener>(listeners);
		}
		for (EMCallStateChangeListener listener : copy) {
			listener.onCallStateChanged(state, error);
		}
	}
}
