// Stand-in for the Easemob IM SDK's EaseMobException: a refused request to the in-process chat service.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
