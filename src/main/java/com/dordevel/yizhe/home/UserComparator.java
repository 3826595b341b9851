/*
 * Orders users by their header string using String.compareTo, so the order is case-sensitive and
 * "#" sorts before letters because its char code is lower.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.easemob.chatui.domain.User;

import java.util.Comparator;

class UserComparator implements Comparator<User> {
	final MultiChoiceDoctorActivity	activity;

	UserComparator(MultiChoiceDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(User lhs, User rhs) {
		return lhs.getHeader().compareTo(rhs.getHeader());
	}
}
