/*
 * Puts the fields of a new patient photo into mParams and then calls reload, for a POST to
 * /patient/addphoto whose response maps to PatientAddPhotoModel. The three entry points differ
 * only in where the values come from: explicit arguments, explicit arguments plus a video_url, or
 * a PhotoItem.
 */
package com.dordevel.yizhe.util.http.request;

import com.dordevel.yizhe.photo2.PhotoItem;
import com.dordevel.yizhe.util.http.model.PatientAddPhotoModel;

public class AddPatientPhotoRequest extends BaseRequest<PatientAddPhotoModel> {
    private static String tag = AddPatientPhotoRequest.class.getSimpleName();
    private static String url = "/patient/addphoto";

    public void addPhoto(long time, String pid, String text, String url) {
        mParams.add("time", time + "");
        mParams.add("text", text);
        mParams.add("mrid", pid);
        mParams.add("url", url);
        reload();
    }

    public void addPhotoWithVideo(long time, String pid, String text, String url, String videourl) {
        mParams.add("time", time + "");
        mParams.add("text", text);
        mParams.add("mrid", pid);
        mParams.add("url", url);
        mParams.add("video_url", videourl);
        reload();
    }

    public void addPhotoFromModel(String pid, PhotoItem photo) {
        // Here the time is divided by 1000 with integer division before it becomes text, so
        // 1234567 is sent as "1234". The other two methods send time unchanged.
        mParams.add("time", photo.getTime() / 1000L + "");
        mParams.add("text", photo.getTextString());
        mParams.add("mrid", pid);
        mParams.add("url", photo.getUrl());
        reload();
    }

    @Override
    public String getApiUrl() {
        return url;
    }

    @Override
    public Class<?> getModelClass() {
        return PatientAddPhotoModel.class;
    }

    @Override
    protected boolean isPost() {
        return true;
    }

}
