/*
 * Models a response whose data holds an image URL, a URL and a list of entries, each with a name,
 * logo, notice and int type; every level is Serializable, so the whole tree serializes together.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PatientIdexNormListModel extends BaseModel implements Serializable {

    
    private static final long serialVersionUID = 1L;
    
    public IndexNormListDatas data;
    
    /**
     * Static, so instances need no enclosing model.
     */
    public static class IndexNormListDatas implements Serializable{
        
        
        private static final long serialVersionUID = 1L;
        
        public String img_url;
        public String url;
        
        public ArrayList<IndexNormListData> list;
        
        public static class IndexNormListData implements Serializable{
            
            
            private static final long serialVersionUID = 1L;
            
            public String name;
            public String logo;
            public String notice;
            public int type;
        }
        
    }
    
}
