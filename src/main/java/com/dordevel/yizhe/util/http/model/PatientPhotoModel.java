/*
 * Models a response holding a list of photo records, each with ids, text, an image URL, a video
 * URL and two long times, time and inserttime.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.List;

public class PatientPhotoModel extends BaseModel {
    private static final long serialVersionUID = -6961215106506719228L;

    public List<JPhoto> data;


    public static class JPhoto implements Serializable {

        private static final long serialVersionUID = 7767449843608979689L;

        public String id;
        public String doctorid;
        public long time;
        public String url;
        public String text;
        public long inserttime;
        public String video_url;
    }
}
