/*
 * Shows one patient's medical-record media in a three-column grid with section headers, and lets
 * the user add camera photos, album images and short videos to it. Launch helpers put the patient
 * id, a jump type and an optional time or photo path into the Intent, and onCreate reads them
 * back. Picked or captured media is handled in onActivityResult. A single image first goes to
 * PatientDataPhotoModifyActivity on request 8 and is queued through pendingItem when that activity
 * returns. Several album images are queued one after another through uploadItems, and videos are
 * queued directly. The shared TalkPicUploadManager singleton holds queued items per patient and,
 * between onResume and onPause, reports upload results to onUploadResult.
 */
package com.dordevel.yizhe.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.activity.RecorderVideoActivityShow;
import com.dordevel.yizhe.fragment.PatientMediaAdapter;
import com.dordevel.yizhe.patient.TalkPicUploadManager;
import com.dordevel.yizhe.photo.MultiPhotoActivity;
import com.dordevel.yizhe.photo.PhotoSelector;
import com.dordevel.yizhe.photo.utils.PhotoPicker;
import com.dordevel.yizhe.photo2.PhotoItem;
import com.dordevel.yizhe.util.FileUtil;
import com.dordevel.yizhe.util.http.model.PatientPhotoModel;
import com.dordevel.yizhe.util.http.request.PatientPhotoRequest;
import com.dordevel.yizhe.widget.MoreDialogFragment;
import com.dordevel.yizhe.widget.stickylistview.SHeadersGridView;

import java.util.ArrayList;

public class PatientDataActivity extends BaseActivity implements AdapterView.OnItemClickListener, TalkPicUploadManager.UploadResultListener, MoreDialogFragment.ItemClickListener, SHeadersGridView.HeaderClickListener, SHeadersGridView.HeaderLongClickListener {
    /**
     * These labels are also the keys: onOptionSelected compares the chosen text against them, so
     * the dialog entries and the checks must use the same constants.
     */
    private final String photoUploadLabel = "拍照上传";
    private final String albumUploadLabel = "手机相册上传";
    private final String videoRecordLabel = "拍摄小视频";
    protected GridView gridView;
    protected PatientMediaAdapter adapter;
    private String patientId;
    private PhotoItem currentItem;
    private ArrayList<PhotoItem> uploadItems;
    /**
     * -1 means no selection, and onSaveInstanceState writes the value only when it differs from
     * -1.
     */
    private int selectedPosition = -1;
    /**
     * defaultListener is static, so it is already set when this instance initialiser runs, even
     * though it is declared further down.
     */
    private ItemActionListener itemClickListener = defaultListener;
    /**
     * 1 makes finishAndReload open MyPatientActivity before finishing, and 2 hides the add header
     * and the more button in onCreate; other values keep the normal screen.
     */
    private int jumpType = 0;
    /**
     * Epoch milliseconds kept as a string. It is parsed with Long.parseLong before it goes to the
     * photo editor and the video recorder, and onCreate replaces it with the "newtime" extra or,
     * when that is empty, the current time.
     */
    private String requestTime = String.valueOf(System.currentTimeMillis());
    /**
     * Holds the single image or video that waits for an editor or recorder result. It is set
     * before request 8 is launched and cleared once case 8 or 10001 has handled it.
     */
    private PhotoItem pendingItem = null;

    /**
     * Mode 1 offers camera, album and video; mode 2 puts a view-avatar entry in front of camera
     * and album. Any other mode passes a null array to the dialog. Exceptions from show are caught
     * and logged, not thrown.
     */
    void showPickerDialog(int i) {
        String[] dialog_item_stringarry = null;

        switch (i) {
            case 1:
                dialog_item_stringarry = new String[]{photoUploadLabel, albumUploadLabel, videoRecordLabel};
                break;
            case 2:
                dialog_item_stringarry = new String[]{"查看头像", photoUploadLabel, albumUploadLabel};
                break;
        }

        MoreDialogFragment dialog = new MoreDialogFragment(this, dialog_item_stringarry, this);
        try {
            dialog.show(getSupportFragmentManager(), "prompt");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses jump type 0 and no time extra, so onCreate falls back to the current time.
     */
    public static void start(FragmentActivity context, String patientId) {
        startWithType(context, patientId, 0);
    }

    public static void startWithType(FragmentActivity context, String patientId, int type) {
        Intent i = new Intent();
        i.putExtra("EXTRA_REQUEST_ID", patientId);
        i.putExtra("EXTRA_REQUEST_TYPE", type);
        i.setClass(context, PatientDataActivity.class);
        context.startActivity(i);
    }

    /**
     * The "newtime" extra becomes requestTime in onCreate, and that value is sent on to the editor
     * and the recorder.
     */
    public static void startWithTypeAndTime(FragmentActivity context, String patientId, int type, String newtime) {
        Intent i = new Intent();
        i.putExtra("EXTRA_REQUEST_ID", patientId);
        i.putExtra("newtime", newtime);
        i.putExtra("EXTRA_REQUEST_TYPE", type);
        i.setClass(context, PatientDataActivity.class);
        context.startActivity(i);
    }

    /**
     * Type 0 plus a photo path makes onCreate open the editor for that photo before the layout is
     * even set.
     */
    public static void startWithPhoto(FragmentActivity context, String patientId, String photoPath) {
        Intent i = new Intent();
        i.putExtra("EXTRA_REQUEST_ID", patientId);
        i.putExtra("EXTRA_PHOTO_PATH", photoPath);
        i.putExtra("EXTRA_REQUEST_TYPE", 0);
        i.setClass(context, PatientDataActivity.class);
        context.startActivity(i);
    }

    /**
     * Builds one item per album path in state 10, adds each to the grid as it is built, stores the
     * batch in the manager under patientId, and then starts the sequential upload. Paths are
     * URI-decoded first, so "a%20b.jpg" becomes "a b.jpg".
     */
    private void handleSelectedPaths(ArrayList<String> selectedPaths) {
        uploadItems = new ArrayList<>();
        for (String s :
                selectedPaths) {
            String selectedPath = "" + Uri.decode(s);
            PhotoItem mCurrentLocaUploadItem0 = new PhotoItem();
            mCurrentLocaUploadItem0.type = 1;
            mCurrentLocaUploadItem0.state = 10;
            mCurrentLocaUploadItem0.setUrl(selectedPath);
            mCurrentLocaUploadItem0.extraUrl = selectedPath;
            mCurrentLocaUploadItem0.setTime(System.currentTimeMillis());
            mCurrentLocaUploadItem0.setText("");
            if (adapter != null) {
                adapter.addUploadItem(mCurrentLocaUploadItem0);
                adapter.notifyDataSetChanged();
            }
            uploadItems.add(mCurrentLocaUploadItem0);
        }
        // Keyed by patientId, so a batch for one patient does not replace the batch of another.
        TalkPicUploadManager.getInstance().uploadItemsByPatient.put(patientId, uploadItems);
        uploadItems(uploadItems);
    }

    public static void startWithTime(FragmentActivity context, String patientId, String requesttime) {
        startWithTypeAndTime(context, patientId, 0, requesttime);
    }

    // Uploads the first queued item; the callback continues with the rest of the list.
    void uploadItems(ArrayList<PhotoItem> list) {

        // Once the list is empty, the batch is finished and the grid is reloaded from the server.
        if (list.isEmpty()) {
            reloadPatientData();
            adapter.notifyDataSetChanged();
        } else {

            try {
                // Only the head item is handled here. Its url and extraUrl are replaced by the
                // compressed copy, and its state moves from 10 to 0 before queuing. The callback
                // receives the whole list.
                String selectedPath = "" + list.get(0).getUrl();
                String pressPath = PhotoPicker.compressImage(PatientDataActivity.this, selectedPath);
                currentItem = list.get(0);
                currentItem.type = 1;
                currentItem.state = 0;
                currentItem.setUrl(pressPath);
                currentItem.extraUrl = pressPath;
                if (adapter != null) {
                    adapter.addUploadItem(currentItem);
                    adapter.notifyDataSetChanged();
                }
                TalkPicUploadManager.getInstance().queueMedicalRecordUpload(patientId, currentItem, new PatientUploadCallback(this, list));
            } catch (Exception e) {
                // A failing head item, for example one whose compression throws, is dropped and
                // the rest continue through the recursion. In a batch of 3 with a bad first image,
                // the other 2 still get queued.
                e.printStackTrace();
                list.remove(0);
                uploadItems(list);
            }
        }
    }

    /**
     * Prepares an image item for a path taken from the launch Intent and opens the editor on
     * request 8; case 8 of onActivityResult then fills in its time and text and queues it.
     */
    private void openPhotoEditor(String photoPath) {
        pendingItem = new PhotoItem();
        pendingItem.type = 1;
        pendingItem.state = 0;
        pendingItem.setUrl(photoPath);
        pendingItem.extraUrl = photoPath;
        PatientDataPhotoModifyActivity.start(PatientDataActivity.this, patientId, photoPath, 8, Long.parseLong(requestTime));
    }

    @Override
    public void onHeaderClick(AdapterView<?> parent, View view,
                              long headerId) {

    }

    /**
     * A new PatientPhotoRequest for this patient is reloaded without a listener before finishing,
     * and the exit uses a fade-out animation. With jump type 1, the patient list is opened first.
     */
    private void finishAndReload() {
        if (jumpType == 1) {
            MyPatientActivity.start(PatientDataActivity.this);
        }
        PatientPhotoRequest loader = new PatientPhotoRequest();
        loader.setMedicalRecordId(patientId);
        loader.reload();
        finish();

        overridePendingTransition(0, R.anim.anim_fade_out);
    }

    @Override
    public void onUploadResult(boolean success, String medicalRecordId, PhotoItem upItem) {
        // Only successful results for this patientId update the item, but every result still
        // triggers a redraw.
        if (success && TextUtils.equals(medicalRecordId, patientId) && adapter != null) {
            adapter.onItemUploaded(upItem);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Options are matched by label text, not by index. Album picking caps the selection at 9 and
     * answers on request 7; the recorder gets the patient id and requestTime as a long and answers
     * on request 10001.
     */
    @Override
    public void onOptionSelected(int which, String options) {
        if (photoUploadLabel.equals(options)) {
            PhotoPicker.takePhoto(this);
        } else if (albumUploadLabel.equals(options)) {
            if (adapter != null) {
                PhotoSelector.getInstance().setMaxCount(9);
            }
            MultiPhotoActivity.startForResult(PatientDataActivity.this, 5, 7);
        } else if (videoRecordLabel.equals(options)) {
            startActivityForResult(new Intent(PatientDataActivity.this, RecorderVideoActivityShow.class).putExtra("pid", patientId).putExtra("newtime", Long.parseLong(requestTime)), 10001);
        }
    }

    @Override
    public boolean onHeaderLongClick(AdapterView<?> parent, View view,
                                     long headerId) {
        return true;
    }

    @Override
    public void back(View v) {
        finishAndReload();
    }

    @Override
    public void onDialogDismissed() {

    }

    /**
     * Each request code is its own branch: 7 is the album, 4 the camera, 8 the editor's return and
     * 10001 the recorder. Each branch wraps its work in try/catch and only logs failures.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {

        String fileName = "";
        switch (requestCode) {
            // images picked from the album
            case 7:
                if (data == null) {
                    return;
                }
                try {
                    ArrayList<String> selectedPaths = new ArrayList<>();
                    selectedPaths = data.getStringArrayListExtra("selectimages");
                    if (selectedPaths == null) {
                        return;
                    }
                    if (selectedPaths != null) {
                        ArrayList<String> newPath = new ArrayList<String>();
                        if (selectedPaths != null) {
                            // More than one picked image goes straight to batch upload without the
                            // editor. A single image is decoded, compressed and sent to the editor
                            // on request 8, and then the loop stops.
                            if (selectedPaths.size() > 1) {
                                handleSelectedPaths(selectedPaths);
                                return;
                            }

                            for (int i = 0; i < selectedPaths.size(); i++) {
                                String selectedPath = selectedPaths.get(i);
                                selectedPath = "" + Uri.decode(selectedPath);
                                if (TextUtils.isEmpty(selectedPath)) {
                                    continue;
                                }
                                String pressPath = PhotoPicker.compressImage(PatientDataActivity.this, selectedPath);
                                newPath.add(pressPath);

                                pendingItem = new PhotoItem();
                                pendingItem.type = 1;
                                pendingItem.state = 0;
                                pendingItem.setUrl(pressPath);
                                pendingItem.extraUrl = pressPath;
                                PatientDataPhotoModifyActivity.start(PatientDataActivity.this, patientId, pressPath, 8, Long.parseLong(requestTime));
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // photo taken with the camera
            case 4:
                try {
                    if (resultCode == STATE_UNSET) {

                        // The camera output file name is read from shared preferences, with an
                        // empty default, and joined to FileUtil.cameraDir to rebuild the full path
                        // before compression.
                        SharedPreferences share = getSharedPreferences("SAILFISH_SHARED_PREFERENCES",
                                MODE_PRIVATE);
                        fileName = share.getString("SHARED_CAMERA_EXTRA_OUTPUT", "");
                        String path = FileUtil.cameraDir + "/" + fileName;
                        String pressPath = PhotoPicker.compressImage(PatientDataActivity.this, path);
                        pendingItem = new PhotoItem();
                        // Camera shots get type 0, while album picks and photos passed in the
                        // Intent get type 1.
                        pendingItem.type = 0;
                        pendingItem.state = 0;
                        pendingItem.setUrl(pressPath);
                        pendingItem.extraUrl = pressPath;
                        PatientDataPhotoModifyActivity.start(PatientDataActivity.this, patientId, pressPath, 8, Long.parseLong(requestTime));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // 编辑照片或者上传完成
            case 8:
                try {
                    if (resultCode == STATE_UNSET) {
                        // The editor returns the check time, which defaults to now, and the
                        // description text. Both go on pendingItem before it is shown and queued
                        // with PatientDataRefreshCallback.
                        if (data != null && pendingItem != null) {
                            long time = data.getLongExtra("time",
                                    System.currentTimeMillis());
                            String text = data.getStringExtra("text");
                            pendingItem.setTime(time);
                            pendingItem.setText(text);
                            if (adapter != null) {
                                adapter.addUploadItem(pendingItem);
                                adapter.notifyDataSetChanged();
                            }
                            TalkPicUploadManager.getInstance().queueMedicalRecordUpload(patientId, pendingItem, new PatientDataRefreshCallback(PatientDataActivity.this));
                        }
                    }
                    // Runs whatever the result code was, so the add header is hidden and
                    // pendingItem cleared even when nothing was queued.
                    findViewById(R.id.addgridHeader).setVisibility(View.GONE);
                    pendingItem = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // recorded video
            case 10001:
                try {
                    if (data != null) {
                        long time = data.getLongExtra("time",
                                System.currentTimeMillis());
                        String text = data
                                .getStringExtra("text");
                        String vedioPath = data.getStringExtra("videourl");
                        String mingpianRemoteUrl = data.getStringExtra("imageurl");

                        // A fresh item is created when nothing is pending, since the recorder
                        // branch of onOptionSelected does not set pendingItem.
                        if (pendingItem == null) {
                            pendingItem = new PhotoItem();
                        }
                        pendingItem.setTime(time);
                        pendingItem.setText(text);
                        // title receives the "imageurl" extra and id receives the "videourl"
                        // extra.
                        pendingItem.title = mingpianRemoteUrl;
                        pendingItem.id = vedioPath;

                        // Ensures photo is never null for this item, since the viewer reads
                        // item.photo fields directly.
                        if (pendingItem.photo == null) {
                            pendingItem.photo = new PatientPhotoModel.JPhoto();
                        }

                        if (adapter != null) {
                            adapter.addUploadItem(pendingItem);
                        }

                        // Recorded video uses 3 for both type and mediaType, unlike the 0 and 1
                        // used for images, and it goes through queueImageUpload rather than
                        // queueMedicalRecordUpload.
                        pendingItem.type = 3;
                        pendingItem.mediaType = 3;
                        pendingItem.state = 0;

                        TalkPicUploadManager.getInstance().queueImageUpload(patientId, pendingItem, new PatientDataRefreshLogCallback(PatientDataActivity.this), null);
                        pendingItem = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            patientId = intent.getStringExtra("EXTRA_REQUEST_ID");
            // requestTime is overwritten here, possibly with null, and the empty check below
            // restores the current time.
            requestTime = intent.getStringExtra("newtime");
            jumpType = intent.getIntExtra("EXTRA_REQUEST_TYPE", 0);
            // An empty patientId returns before setContentView, so none of the views or the
            // adapter below are set up.
            if (TextUtils.isEmpty(patientId)) {
                return;
            }
            if (TextUtils.isEmpty(requestTime)) {
                requestTime = String.valueOf(System.currentTimeMillis());
            }
            String photoPath = intent.getStringExtra("EXTRA_PHOTO_PATH");
            if (!TextUtils.isEmpty(photoPath)) {
                openPhotoEditor(photoPath);
            }
        }
        setContentView(R.layout.patient_data_activity);
        gridView = (GridView) findViewById(R.id.asset_grid);
        gridView.setOnItemClickListener(this);

        ImageView title_more = (ImageView) findViewById(R.id.title_more);
        title_more.setOnClickListener(new PatientDataFirstClickListener(PatientDataActivity.this));

        TextView gridHeader = (TextView) findViewById(R.id.addgridHeader);
        // Jump type 2 is view-only: the add header is disabled and hidden, and the more button is
        // hidden too.
        if (jumpType == 2) {
            gridHeader.setEnabled(false);
            findViewById(R.id.title_more).setVisibility(View.GONE);
            gridHeader.setVisibility(View.GONE);
        } else {
            gridHeader.setVisibility(View.VISIBLE);
            gridHeader.setText("点击添加资料");
            gridHeader.setOnClickListener(new PatientDataSecondClickListener(PatientDataActivity.this));
        }

        gridView.setNumColumns(3);
        // The adapter gets the application context, the patient id and the add header view.
        adapter = new PatientMediaAdapter(getApplicationContext(), patientId, (TextView) this.findViewById(R.id.addgridHeader));
        gridView.setAdapter(adapter);
        ((SHeadersGridView) gridView).setClipToPadding(false);
        ((SHeadersGridView) gridView).setHeadersIgnorePadding(true);
        ((SHeadersGridView) gridView).setOnHeaderClickListener(this);
        ((SHeadersGridView) gridView).setAreHeadersSticky(false);
        ((SHeadersGridView) gridView).setOnHeaderLongClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> gridView, View view, int position, long id) {
        if (adapter != null) adapter.handleItemClick(view, position);

        // The adapter handles the click first, and then the pluggable listener runs for the same
        // view and position.
        itemClickListener.onItemAction(view, position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is handled, so holding the key does not
        // trigger a second exit. It takes the same path as the title back button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finishAndReload();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Upload results reach this activity only while it is resumed. onResume then re-adds the
        // queued items and reloads server data to catch up on anything missed.
        TalkPicUploadManager.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TalkPicUploadManager.getInstance().addListener(this);
        refreshItems();
        reloadPatientData();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-adds every item the upload manager still holds for this patient, passing true as the
     * second argument. Nothing happens when the manager has no list for this patient.
     */
    final void refreshItems() {
        if (adapter != null) {
            ArrayList<PhotoItem> uploadItmes = TalkPicUploadManager.getInstance().getUploadItems(patientId);
            if (uploadItmes != null) {
                for (PhotoItem unit : uploadItmes) {
                    adapter.addItem(unit, true);
                }
            }
        }
    }

    /**
     * Each call builds a new request, and PatientPhotoCallback receives its result.
     */
    public void reloadPatientData() {
        PatientPhotoRequest loader = new PatientPhotoRequest();
        loader.setMedicalRecordId(patientId);
        loader.setLoadListener(new PatientPhotoCallback(PatientDataActivity.this));
        loader.reload();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedPosition != -1) {
            outState.putInt("activated_position", selectedPosition);
        }
    }

    private static String TAG = PatientDataActivity.class.getSimpleName();
    private static ItemActionListener defaultListener = new EmptyPhotoItemListener();


    /**
     * Extra handling for a grid item click, run after the adapter's own handling; it starts as
     * defaultListener.
     */
    public interface ItemActionListener {
        public void onItemAction(View view, int position);
    }
}
