/*
 * Holds one photo entry for a date-grouped list, wrapping a PatientPhotoModel.JPhoto together with
 * a day label. The label is the item's time formatted to the day, and hash is that label's
 * hashCode, so items from the same day share a hash that PhotoList uses as its group key. The
 * setters create the JPhoto on first use; until then the getters return null, and getTime returns
 * the current time.
 */
package com.dordevel.yizhe.photo2;

import com.dordevel.yizhe.util.http.model.PatientPhotoModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class PhotoItem implements Serializable {

    public int viewType = 1;
    public int spanCount = 2;
    public int layoutType = 2;

    private static final long serialVersionUID = -8900563203320960197L;

    public int hash;
    public CharSequence label;
    public PatientPhotoModel.JPhoto photo;
    public int status;
    public String title;
    public String id;
    public int sortKey;
    public String extraUrl = null;
    /** How the item was added: 0 camera, 1 album, 3 video. */
    public int type;
    /** Upload state of a local item: 10 waiting in a batch, 0 uploading, 1 uploaded. */
    public int state;
    /** 3 for a video. */
    public int mediaType;


    public PhotoItem() {
        this(System.currentTimeMillis());
    }

    /**
     * timeStamp is in milliseconds and formatted in the default time zone; the time of day is
     * dropped, so two timestamps on the same day give an equal label and hash.
     */
    public PhotoItem(long timeStamp) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
        String sp_time = sf.format(timeStamp);
        hash = sp_time.hashCode();
        label = sp_time;
    }

    public int getHash() {
        return hash;
    }

    public void setTime(long time) {
        if (photo == null)
            photo = new PatientPhotoModel.JPhoto();

        photo.time = time;
    }

    public void setUrl(String url) {
        if (photo == null)
            photo = new PatientPhotoModel.JPhoto();

        photo.url = url;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setText(String text) {
        if (photo == null)
            photo = new PatientPhotoModel.JPhoto();
        photo.text = text;
    }

    public String getUrl() {
        return photo != null ? photo.url : null;
    }

    /**
     * Passing null recomputes the hash from the current label. If this changes the hash while the
     * item is in a PhotoList, removeItem looks in the new day bucket and leaves the item in the
     * old one, so remove the item before calling this.
     */
    public void refreshHash(String date) {
        if (date != null) {
            label = date;
        }
        hash = label.hashCode();
    }

    public CharSequence getText() {
        return photo != null ? photo.text : null;
    }

    public String getId() {
        return photo != null ? photo.id : null;
    }

    public String getTextString() {
        return photo != null ? photo.text : null;
    }

    /**
     * With no photo, this falls back to the current time and never returns 0.
     */
    public long getTime() {
        return photo != null ? photo.time : System.currentTimeMillis();
    }
}
