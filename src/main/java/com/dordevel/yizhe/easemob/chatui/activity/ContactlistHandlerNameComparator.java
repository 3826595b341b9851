/*
 * Orders users by their header strings with String.compareTo, so order is case-sensitive by code
 * unit, e.g. "#" before "A"; a null header throws NullPointerException.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.easemob.chatui.domain.User;

import java.util.Comparator;

class ContactlistHandlerNameComparator implements Comparator<User> {
	final ContactlistResponseHandler handler;

	ContactlistHandlerNameComparator(ContactlistResponseHandler handler){
		this.handler = handler;
	}

	public int compareByName(User lhs, User rhs) {
		return lhs.getHeader().compareTo(rhs.getHeader());
	}

	@Override
	public int compare(User lhs, User rhs) {
		return compareByName(lhs, rhs);
	}

}
