/*
 * Models a response with a list of report items, each with a title, an insert time as a string, a
 * link and an image, plus an int flg.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐检测报告
 */
public class RecommendReportModel extends BaseModel {

    private static final long serialVersionUID = -4302555121062015614L;

    public List<RecommendItem> data;

    public int flg;

    public static class RecommendItem implements Serializable {

        public String title;
        public String inserttime;
        public String url;
        public String image;

    }

}
