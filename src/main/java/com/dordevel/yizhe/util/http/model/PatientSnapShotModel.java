/*
 * Holds a patient snapshot as plain strings and turns treatresult, a JSON array of strings, into
 * one display line. getShowRuslt calls parseResult to fill the cached mShowRuslt list, then
 * returns its first entry or a fixed placeholder.
 */
package com.dordevel.yizhe.util.http.model;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.dordevel.yizhe.util.JsonHelper;

import java.io.Serializable;
import java.util.List;

public class PatientSnapShotModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private final static String TAG = PatientSnapShotModel.class
            .getSimpleName();

    public String id;
    public String sex;
    public String age;
    public String weight;
    public String height;
    public String blood;
    public String treatresult;
    public String mrid;
    public String folderid;
    public String doctorid;

    private List<String> mShowRuslt;

    /**
     * Returns the cached list when there is one. An empty treatresult returns null without
     * caching, and a parse failure is printed and leaves the cache null, so a later call tries
     * again.
     */
    private List<String> parseResult() {
        if (mShowRuslt == null) {
            try {
                if (TextUtils.isEmpty(treatresult)) {
                    return null;
                }
                TypeReference<List<String>> typeRef = new TypeReference<List<String>>() {
                };

                mShowRuslt = JsonHelper.getObjectMapper().readValue(treatresult,
                        typeRef);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mShowRuslt;
    }

    public String getShowRuslt() {
        // An empty cached list goes back through parseResult, which returns it unchanged; for
        // treatresult "[]" every call ends at the placeholder.
        if (mShowRuslt == null || mShowRuslt.size() <= 0) {
            mShowRuslt = parseResult();
        }
        // 只显示第一条

        return (mShowRuslt != null && mShowRuslt.size() > 0) ? mShowRuslt
                .get(0) : "未添加诊断";
    }

}
