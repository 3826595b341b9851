// Plain stand-in for the Easemob IM SDK's voice call, which needs a device and a media server that
// aren't here: it only walks the call states so the call screen's code runs. Dialling connects,
// answering accepts, rejecting or ending disconnects (rejecting with REJECTED, heard by the other
// side only: the screens of the user who rejects hear a plain disconnect).
package com.easemob.chat;

import com.easemob.chat.EMCallStateChangeListener.CallError;
import com.easemob.chat.EMCallStateChangeListener.CallState;

import java.util.LinkedHashMap;
import java.util.Map;

final class VoiceCall {
	/** Each listener with the user logged in when it was added. */
	private static final Map<EMCallStateChangeListener, String> listeners = new LinkedHashMap<EMCallStateChangeListener, String>();

	private VoiceCall() {
	}

	static synchronized void addListener(EMCallStateChangeListener listener) {
		listeners.put(listener, ImServer.current);
	}

	static void dial() {
		tell(CallState.CONNECTING, null);
		tell(CallState.CONNECTED, null);
	}

	static void answer() {
		tell(CallState.ACCEPTED, null);
	}

	static void reject() {
		tell(CallState.DISCONNNECTED, CallError.REJECTED, ImServer.current);
	}

	static void end() {
		tell(CallState.DISCONNNECTED, null);
	}

	private static void tell(CallState state, CallError error) {
		tell(state, error, null);
	}

	/** Tells every listener, but those added by the rejecting user hear no error. */
	private static void tell(CallState state, CallError error, String rejecter) {
		Map<EMCallStateChangeListener, String> copy;
		synchronized (VoiceCall.class) {
			copy = new LinkedHashMap<EMCallStateChangeListener, String>(listeners);
		}
		for (Map.Entry<EMCallStateChangeListener, String> listener : copy.entrySet()) {
			listener.getKey().onCallStateChanged(state, rejecter != null && rejecter.equals(listener.getValue()) ? null : error);
		}
	}
}
