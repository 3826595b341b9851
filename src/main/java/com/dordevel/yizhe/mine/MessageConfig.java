package com.dordevel.yizhe.mine;

import java.io.Serializable;

/**
 * The user's push settings, kept as JSON by AppSettings: new-message notices, with sound and
 * vibration. A user who never saved any gets them all on.
 */
public class MessageConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean notify = true;
	public boolean sound = true;
	public boolean vibrate = true;
}
