/*
 * An ORMLite row holding only a group ID, which is its primary key; ORMLite builds rows through
 * the no-argument constructor.
 */
package com.dordevel.yizhe.group;

import com.j256.ormlite.field.DatabaseField;

public class GroupModel {
    @DatabaseField(id = true)


    public String groupID;

    public GroupModel() {
    }

    public GroupModel(String groupid) {
        this.groupID = groupid;
    }

    public String getGroupID() {
        return groupID;
    }
}
