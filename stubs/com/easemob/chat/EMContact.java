// Stand-in for the Easemob IM SDK's EMContact: a user or a group of the in-process chat service.
package com.easemob.chat;

import java.io.Serializable;

public class EMContact implements Serializable {
	protected String username;
	protected String nick;
	protected String eid;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}
}
