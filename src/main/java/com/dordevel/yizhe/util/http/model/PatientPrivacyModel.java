/*
 * Models a response holding a list of privacy records, each with an mrid, phone, address,
 * emergency contact, a remark and an extra string.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.List;

public class PatientPrivacyModel extends BaseModel {
    
    private static final long serialVersionUID = 1L;

    public List<Privacy> data;
    
    public static class Privacy implements Serializable {
        private static final long serialVersionUID = 1L;

        public String mrid;
        public String phone;
        public String address;
        public String emergency;
        public String text;// 备注
        public String extra;
    }
}
