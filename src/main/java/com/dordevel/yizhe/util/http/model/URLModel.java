/*
 * Carries a url string and a tp string on top of BaseModel.
 */
package com.dordevel.yizhe.util.http.model;

public class URLModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    public String url;
    public String tp;
}
