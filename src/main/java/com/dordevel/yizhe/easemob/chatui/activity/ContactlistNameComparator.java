/*
 * Compares two users by header string with String.compareTo, giving case-sensitive code-unit
 * order, e.g. "#" sorts before "A" and "B" before "a"; a null header throws.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.easemob.chatui.domain.User;

import java.util.Comparator;

/**
 * 按名称排序比较器
 */
class ContactlistNameComparator implements Comparator<User> {
	final ContactlistFragment fragment;

	ContactlistNameComparator(ContactlistFragment fragment){
		this.fragment = fragment;
	}

	public int compareByName(User lhs, User rhs) {
		return lhs.getHeader().compareTo(rhs.getHeader());
	}

	@Override
	public int compare(User lhs, User rhs) {
		return compareByName(lhs, rhs);
	}

}
