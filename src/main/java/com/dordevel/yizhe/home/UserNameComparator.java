/*
 * Orders User entries by their header string, the key PatientListCallback sets through
 * setUserHeader before sorting.
 */
package com.dordevel.yizhe.home;

import com.dordevel.yizhe.easemob.chatui.domain.User;

import java.util.Comparator;

class UserNameComparator implements Comparator<User> {
    final PatientListCallback owner;


    UserNameComparator(PatientListCallback owner) {
        this.owner = owner;
    }

    public int compare(User paramUser1, User paramUser2) {
        return paramUser1.getHeader().compareTo(paramUser2.getHeader());
    }
}
