/*
 * Carries an int mrid and a string is_major in a response.
 */
package com.dordevel.yizhe.util.http.model;

public class SamedepmobileModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    public int mrid;

    /** 是否是主治 */
    public String is_major;
}
