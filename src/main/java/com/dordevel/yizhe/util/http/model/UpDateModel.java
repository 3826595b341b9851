/*
 * Models a response whose data is one update record of strings, an int size and an int us;
 * ModelData is static, so it needs no enclosing instance.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

public class UpDateModel extends BaseModel {
    
    private static final long serialVersionUID = 1L;
    
    public ModelData data;
    
    public static class ModelData implements Serializable{
        
        public String title;//标题
        public String info;//更新信息
        public String url;//下载地址
        public String ver;//版本号
        public int size;//文件大小
        public int us;
        
        
    }

}
