/*
 * Models a response with price rule data; Setpricerule is a non-static inner class, so each
 * instance needs an enclosing SetpriceruleModel.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

public class SetpriceruleModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    public Setpricerule data;

    public class Setpricerule implements Serializable {

        private static final long serialVersionUID = 1L;
        public String url;
        public int low_price;
        public String cur_price;
        public String pricelist_url;
    }

}
