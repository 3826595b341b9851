/*
 * Keeps photos in two views at once: a flat, ordered item list and, through the inherited
 * SparseArray, one list per PhotoItem day hash. addItem and removeItem update both views; size and
 * getItem use only the flat list, while the inherited SparseArray lookups see the day buckets.
 * fromPhotos and addAllPhotos build items from JPhoto entries whose time is in seconds.
 */
package com.dordevel.yizhe.photo2;

import android.util.SparseArray;

import com.dordevel.yizhe.util.http.model.PatientPhotoModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoList<T> extends SparseArray<ArrayList<T>> {

    private ArrayList<T> items = new ArrayList<T>();

    public static PhotoList<PhotoItem> fromPhotos(List<PatientPhotoModel.JPhoto> data) {
        if (data == null) return null;
        PhotoList<PhotoItem> photoList = new PhotoList<>();
        for (int i = 0; i < data.size(); i++) {
            PatientPhotoModel.JPhoto json = data.get(i);
            // Seconds become milliseconds, for example a time of 1500000000 becomes 1500000000000.
            PhotoItem photoItem = new PhotoItem(json.time * 1000L);
            photoItem.photo = json;
            photoList.addItem(photoItem, false);
        }
        return photoList;
    }

    public T getItem(int pos) {
        return pos >= 0 && pos < items.size() ? items.get(pos) : null;
    }

    /**
     * Assumes T is a PhotoItem, because of the cast. A day bucket that becomes empty stays in the
     * map under its key.
     */
    public void removeItem(T photo) {
        ArrayList<T> list = super.get(((PhotoItem) photo).getHash(), null);
        if (list != null) {
            list.remove(photo);
        }
        items.remove(photo);
    }

    /**
     * Duplicates are checked with contains in each view separately. insert puts a new item at the
     * front of the flat list only, while its day bucket always appends. Items that are not a
     * PhotoItem go only into the flat list.
     */
    public void addItem(T photo, boolean insert) {
        if (!items.contains(photo)) {
            if (insert)
                items.add(0, photo);
            else
                items.add(photo);
        }
        if (photo instanceof PhotoItem) {
            ArrayList<T> list = super.get(((PhotoItem) photo).getHash(), null);
            if (list == null) {
                list = new ArrayList<>();
                // append falls back to a sorted insert when keys arrive out of order, so hashes in
                // any order are fine.
                super.append(((PhotoItem) photo).getHash(), list);
            }
            if (!list.contains(photo)) {
                list.add(photo);
            }
        }
    }

    public void addAllPhotos(List<PatientPhotoModel.JPhoto> items) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                PatientPhotoModel.JPhoto json = items.get(i);
                PhotoItem item = new PhotoItem(json.time * 1000L);
                item.photo = json;
                addItem((T) item, false);
            }
        }
    }

    @Override
    public void clear() {
        items.clear();
        super.clear();
    }

    /**
     * Counts items, not day buckets.
     */
    @Override
    public int size() {
        return items.size();
    }
}
