/*
 * Compares users by header with String.compareTo, so lists sorted with it are in case-sensitive
 * code-unit order, e.g. "B" before "a"; a null header throws.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.easemob.chatui.domain.User;

import java.util.Comparator;

class ContactsNameComparator implements Comparator<User> {
	final ContactsActivity activity;

	ContactsNameComparator(ContactsActivity activity) {
		this.activity = activity;
	}

	public int compareByName(User lhs, User rhs) {
		return lhs.getHeader().compareTo(rhs.getHeader());
	}

	@Override
	public int compare(User lhs, User rhs) {
		return compareByName(lhs, rhs);
	}

}
