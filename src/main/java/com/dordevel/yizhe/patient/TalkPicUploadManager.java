/*
 * Singleton that runs per-patient uploads and keeps still-pending items in uploadItemsByPatient.
 * queueImageUpload sends the local image and video files, and ThumbVideoResponseHandler then posts
 * the returned urls through sendTalkMedia. queueMedicalRecordUpload sends one image, and
 * ImageUrlResponseHandler reports it through finishUpload. Both paths set item.viewType, drop
 * successful items from the pending list and notify every registered UploadResultListener.
 */
package com.dordevel.yizhe.patient;

import android.content.Context;

import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.photo2.PhotoItem;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.http.request.AddPatientPhotoRequest;
import com.dordevel.yizhe.util.http.request.FileUploader;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class TalkPicUploadManager {
	// 上传成功和失败的状态分别是1和-1
	public interface UploadResultListener {
		public void onUploadResult(boolean success, String mPatientId,
				PhotoItem item);
	}

	public interface UploadCallback {
		public void onUploadSuccess();

		public void onUploadFailure();
	}

	private static TalkPicUploadManager instance;
	/**
	 * The map is concurrent, but each ArrayList value is a plain list changed by the queue methods
	 * and removeUploadItem.
	 */
	public ConcurrentHashMap<String, ArrayList<PhotoItem>> uploadItemsByPatient = new ConcurrentHashMap<String, ArrayList<PhotoItem>>();
	/**
	 * Kept in add order without a duplicate check, so a listener added twice is called twice per
	 * result.
	 */
	public ArrayList<UploadResultListener> listeners = new ArrayList<TalkPicUploadManager.UploadResultListener>();

	private TalkPicUploadManager() {
	}

	public static TalkPicUploadManager getInstance() {
		if (instance == null) {
			synchronized (TalkPicUploadManager.class) {
				if (instance == null) {
					instance = new TalkPicUploadManager();
				}
			}
		}
		return instance;
	}

	final void sendTalkMedia(final String imageurl, String videourl,
			final String pid, Context mContext, final UploadCallback callback,
			final PhotoItem item) {
		AddPatientPhotoRequest actions = new AddPatientPhotoRequest();
		actions.setLoadListener(new PhotoUploadCallback(this, mContext,
				callback, pid, item));
		// The item time is divided by 1000 before sending, so 123456 goes out as 123.
		actions.addPhotoWithVideo(item.getTime() / 1000L, pid,
				item.getTextString(), imageurl, videourl);
	}

	/**
	 * Result path for medical-record uploads. On success it also posts the record;
	 * AddPhotoCallback then calls onUploadSuccess only when the server returns a model.
	 */
	void finishUpload(boolean success, String patient,
			PhotoItem item, UploadCallback callback) {
		if (success) {
			item.viewType = 1;
			submitUploadRecord(patient, item, callback);
			removeUploadItem(patient, item);
		} else {
			item.viewType = -1;
		}
		for (UploadResultListener listener : listeners) {
			if (listener != null) {
				listener.onUploadResult(success, patient, item);
			}
		}
	}

	private void submitUploadRecord(String patientId,
			final PhotoItem item, final UploadCallback callback) {
		AddPatientPhotoRequest action = new AddPatientPhotoRequest();
		action.setLoadListener(new AddPhotoCallback(this, callback));
		action.addPhotoFromModel(patientId, item);
	}

	/**
	 * Same marking, removal and listener loop as finishUpload, but it posts nothing. The
	 * image-and-video path calls it on failure, and on success just before sendTalkMedia.
	 */
	final void dispatchUploadResult(boolean success, String patient,
			final PhotoItem item, final UploadCallback callback) {
		if (success) {
			item.viewType = 1;
			removeUploadItem(patient, item);
		} else {
			item.viewType = -1;
		}
		for (UploadResultListener listener : listeners) {
			if (listener != null) {
				listener.onUploadResult(success, patient, item);
			}
		}
	}

	private void uploadImageAndVideo(final String patient, PhotoItem uploadItem,
			final UploadCallback callback) {
		// Before the upload, title holds the local image path and id the local video path;
		// ThumbVideoResponseHandler later overwrites both with server urls.
		final String imageurl = uploadItem.title;
		final String videourl = uploadItem.id;
		FileUploader upload = new FileUploader();
		System.out.println("上传接口::" + uploadItem.title);
		final Context mcontext = DemoApplication.getInstance();
		upload.uploadVideo(
				mcontext,
				imageurl,
				videourl,
				new ThumbVideoResponseHandler(this, patient, uploadItem, callback,
						mcontext));
	}

	private void uploadMedicalRecord(final String patient, PhotoItem uploadItem,
			final UploadCallback callback) {
		final String file = uploadItem.extraUrl;
		// An item without a file path fails at once, and no request is sent.
		if (DateTimeUtils.isBlank(file)) {
			this.finishUpload(false, patient, uploadItem, callback);
			return;
		}
		FileUploader upload = new FileUploader();
		Context mContext = DemoApplication.getInstance();
		upload.uploadImage(mContext, file, "medicalrecord", new ImageUrlResponseHandler(this, uploadItem, patient, callback));
	}

	public ArrayList<PhotoItem> getUploadItems(String mPatientId) {
		return uploadItemsByPatient.get(mPatientId);
	}

	public void addListener(UploadResultListener listener) {
		listeners.add(listener);
	}

	public void removeUploadItem(String patientId, PhotoItem item) {
		ArrayList<PhotoItem> list = uploadItemsByPatient.get(patientId);
		if (list != null) {
			list.remove(item);
		}
	}

	/**
	 * The upload starts before the item is listed, and the item is listed only once. Queuing the
	 * same item twice therefore sends two uploads but keeps one pending entry.
	 */
	public void queueMedicalRecordUpload(String patientId, PhotoItem uploadItem, UploadCallback callback) {
		ArrayList<PhotoItem> list = uploadItemsByPatient.get(patientId);
		if (list == null) {
			list = new ArrayList<PhotoItem>();
			uploadItemsByPatient.put(patientId, list);
		}
		uploadMedicalRecord(patientId, uploadItem, callback);
		if (!list.contains(uploadItem)) {
			list.add(uploadItem);
		}
	}

	public void queueImageUpload(String patientId, PhotoItem uploadItem,
			UploadCallback callback, Context context) {
		ArrayList<PhotoItem> list = uploadItemsByPatient.get(patientId);
		if (list == null) {
			list = new ArrayList<PhotoItem>();
			uploadItemsByPatient.put(patientId, list);
		}
		uploadImageAndVideo(patientId, uploadItem, callback);
		if (!list.contains(uploadItem)) {
			list.add(uploadItem);
		}
	}

	public void removeListener(UploadResultListener listener) {
		listeners.remove(listener);
	}

}
