/*
 * Raw Comparator that orders User objects by username with String.compareTo, which is
 * case-sensitive, so "Bob" sorts before "alice". Any element that is not a User fails with a
 * ClassCastException in compare.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.easemob.chatui.domain.User;

import java.util.Comparator;

class UsernameComparator implements Comparator {
    final ForwardMessageActivity activity;

    UsernameComparator(ForwardMessageActivity activity) {
        this.activity = activity;
    }

    public int compareUsernames(User lhs, User rhs) {
        return lhs.getUsername().compareTo(rhs.getUsername());
    }

    public int compare(Object obj1, Object obj2) {
        return compareUsernames((User) obj1, (User) obj2);
    }
}
