/*
 * Orders User objects by username using String.compareTo, which compares UTF-16 char values, so
 * uppercase names sort before lowercase ones. compare simply delegates to compareUsers.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.easemob.chatui.domain.User;

import java.util.Comparator;

class UserUsernameComparator implements Comparator<User> {
 final GroupPickContactsActivity activity;

    UserUsernameComparator(GroupPickContactsActivity activity){
        this.activity=activity;
    }

    public int compareUsers(User userId1, User userId2) {
        return userId1.getUsername().compareTo(userId2.getUsername());
    }

    @Override
    public int compare(User object1, User object2) {
        return compareUsers(object1, object2);
    }
}
