/*
 * Sort order that ContactsResponseHandler applies to the activity's contacts: users compare by
 * header string via String.compareTo, so "#" sorts before "A", and a null header throws.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.easemob.chatui.domain.User;

import java.util.Comparator;

class ContactsHandlerNameComparator implements Comparator<User> {
	final ContactsResponseHandler handler;

	ContactsHandlerNameComparator(ContactsResponseHandler handler){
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
