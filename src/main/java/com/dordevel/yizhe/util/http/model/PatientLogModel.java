/*
 * Models a response holding a list of log entries, each with an id, time, text and doctor id. It
 * implements the first- and last-item hooks, returning the id and time of the entry at either end,
 * or null when the list is null or empty.
 */
package com.dordevel.yizhe.util.http.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dordevel.yizhe.view.SlideView;

import java.io.Serializable;
import java.util.ArrayList;

public class PatientLogModel extends BaseModel {

    private static final long serialVersionUID = 2981602377570433978L;

    public ArrayList<JLog> data;
    
    public static class JLog implements Serializable {
        
        private static final long serialVersionUID = -3058835110415344640L;
        
        public String id;
        public long time;
        public String text;
        public String doctorid;
        /**
         * Jackson skips this view reference when reading or writing JSON.
         */
        @JsonIgnore
        public SlideView slideView;
        
    }
    
    @Override
    public ShowItemIfo getFirstItem() {
        if(data != null && data.size() > 0){
            return new ShowItemIfo(String.valueOf(data.get(0).id), data.get(0).time);
        }
        
        return null;
    }

    @Override
    public ShowItemIfo getLastItem() {
        if(data != null && data.size() > 0){
            int index = data.size() - 1;
            return new ShowItemIfo(
                    String.valueOf(data.get(index).id), data.get(index).time);
        }
        return null;
    }
    
}
