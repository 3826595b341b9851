/*
 * Models a response holding salary and account strings and an int atype; WithDraw is a non-static
 * inner class, so each instance needs an enclosing model.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

public class WithDrawModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    public WithDraw data;

    public class WithDraw implements Serializable {

        private static final long serialVersionUID = 1L;
        public String salary;
        public String account;
        public int atype;
    }
}
