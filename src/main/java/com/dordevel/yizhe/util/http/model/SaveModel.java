/*
 * Holds four long time values that start at zero; it is Serializable but does not extend
 * BaseModel.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

public class SaveModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public long default_system_time = 0;
    public long default_time = 0;
    public long default_system_time_forget = 0;
    public long default_time_forget = 0;

}
