// Stand-in for the Easemob IM SDK's EMServiceNotReadyException: the chat service has no user logged in.
package com.easemob.exceptions;

public class EMServiceNotReadyException extends EaseMobException {
	public EMServiceNotReadyException(String message) {
		super(message);
	}
}
