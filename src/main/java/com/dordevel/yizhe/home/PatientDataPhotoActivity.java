/*
 * Full-screen pager over a patient's photos and videos, started with a serialized PhotoItem list
 * and a start index. Each page is either a zoomable PhotoView or a video layout. setPrimaryItem
 * updates the description and the two dates for the page in view, pauses the previous page's video
 * and starts the new one. Tapping a photo shows or hides the title bar and the description panel
 * together. The lock state of the HackyViewPager is saved and restored across recreation.
 */
package com.dordevel.yizhe.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.widget.photoview.PhotoView;
import com.dordevel.yizhe.easemob.chatui.widget.photoview.PhotoViewAttacher;
import com.dordevel.yizhe.photo2.PhotoItem;
import com.dordevel.yizhe.widget.HackyViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PatientDataPhotoActivity extends BaseActivity implements View.OnClickListener, PhotoViewAttacher.OnPhotoTapListener {

    private ViewPager viewPager;
    private TextView inspectTimeView;
    private TextView uploadingTimeView;
    private PhotoPagerAdapter pagerAdapter;
    private ArrayList<PhotoItem> mparray;
    private int mPatientStartPositon;


    /**
     * The list travels as a Serializable extra, so every PhotoItem in it has to be serializable.
     * onCreate reads it back with getSerializableExtra.
     */
    public static void start(Context context, int position, ArrayList<PhotoItem> array) {
        Intent intent = new Intent();
        intent.putExtra("mArrayList", array);
        intent.setClass(context, PatientDataPhotoActivity.class);
        intent.putExtra("mPatientStartPositon", position);
        context.startActivity(intent);
    }

    /**
     * True whenever the pager exists and is a HackyViewPager. It guards the cast in
     * onSaveInstanceState.
     */
    private boolean isPagerLocked(){
        return (viewPager != null && viewPager instanceof HackyViewPager);
    }
    View descriptionLayout;
    View titleBar;

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // The title bar follows the description layout's visibility, so both panels switch
        // together.
        if (descriptionLayout.getVisibility() == View.VISIBLE) {
            descriptionLayout.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
        } else {
            descriptionLayout.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Pages are indexed by pager position. currentPosition and primaryView track the page most
     * recently made primary, and editData reads that position.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        final PatientDataPhotoActivity activity = PatientDataPhotoActivity.this;

        ArrayList<PhotoItem> items;
        private int currentPosition;
        private View primaryView;
        protected boolean locked = false;

        public int getCurrentPosition() {
            return currentPosition;
        }

        /**
         * Items with a non-empty video_url get the video layout: its progress bar shows until the
         * prepared listener runs, and the preview image loads into phone_url. All other items get
         * a PhotoView whose taps go to onPhotoTap. item.photo is read without a null check.
         */
        public View createItemView(ViewGroup viewGroup, int position) {
            final PhotoItem item = items.get(position);
            View photoView;
            if (!TextUtils.isEmpty(item.photo.video_url)) {
                photoView = View.inflate(PatientDataPhotoActivity.this, R.layout.vedio_lay, null);
                photoView.setOnClickListener(new PhotoToggleClickListener(this));
                final ImageView phone_url = (ImageView) photoView.findViewById(R.id.phone_url);
                final ImageView loading_end = (ImageView) photoView.findViewById(R.id.loading_end);
                final VideoView mvideoview = (VideoView) photoView.findViewById(R.id.videoview);
                final ProgressBar progressBar1 = (ProgressBar) photoView.findViewById(R.id.progressBar1);
                progressBar1.setVisibility(View.VISIBLE);
                loading_end.setOnClickListener(new VideoPlayClickListener(this,mvideoview, position,loading_end));

                // A controller is attached but kept invisible.
                MediaController mc = new MediaController(PatientDataPhotoActivity.this);
                mc.setVisibility(View.INVISIBLE);
                mvideoview.setMediaController(mc);


                mvideoview.setOnPreparedListener(new VideoPreparedListener(this,phone_url,progressBar1));

                mvideoview.setOnCompletionListener(new VideoCompletionListener(this, mvideoview,loading_end));
                mvideoview.setOnErrorListener(new VideoErrorListener(this, loading_end,mvideoview));

                mvideoview.setVisibility(View.VISIBLE);
                mvideoview.setVideoPath(item.photo.video_url);
                // Playback starts in setPrimaryItem once this page is the one shown, since
                // ViewPager also instantiates the neighbouring pages.

                ImageLoader.getInstance().displayImage(item.getUrl(), phone_url, AppConfig.imageOptions);

                viewGroup.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                photoView = new PhotoView(viewGroup.getContext());
                ImageLoader.getInstance().displayImage(item.getUrl(), (ImageView) photoView, AppConfig.imageOptions);
                ((PhotoView)photoView).setOnPhotoTapListener(PatientDataPhotoActivity.this);
                viewGroup.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

            }
            return photoView;
        }

        public void setItems(ArrayList<PhotoItem> items) {
            this.items = items;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view itself, as instantiateItem returns it and
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            return createItemView(viewGroup, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Runs each time the pager settles, so the text is refreshed every time. Videos are
         * switched only when the page object changes. Stored times are in seconds and are
         * multiplied by 1000, so 1500000000 becomes 1500000000000 ms before it is formatted as
         * yyyy-MM-dd.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {

            this.currentPosition = position;
            TextView description = (TextView) PatientDataPhotoActivity.this.findViewById(R.id.description_tv);
            description.setText(items.get(position).photo.text);
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

            uploadingTimeView.setText("上传日期：" + sf.format(items.get(position).photo.inserttime * 1000l));
            inspectTimeView.setText("检查日期：" + sf.format(items.get(position).photo.time * 1000l));
            if (object != primaryView) {
                if (primaryView != null) {
                    // findViewById returns null on photo pages, so only a previous video page gets
                    // paused.
                    VideoView oldVideo = (VideoView) primaryView.findViewById(R.id.videoview);
                    if (oldVideo != null) {
                        oldVideo.pause();
                    }
                }
                primaryView = (View) object;
                VideoView video = (VideoView) primaryView.findViewById(R.id.videoview);
                if (video != null) {
                    video.start();
                }
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    public void black(View v) {
        finish();
    }

    public void editData(View view) {
        // Opens the editor on request 9 for the current page's item, passing its id, its image URL
        // and its check time converted from seconds to milliseconds, then closes this viewer.
        PatientDataPhotoModifyActivity.start(this, mparray.get(pagerAdapter.getCurrentPosition()).getId(), mparray.get(pagerAdapter.getCurrentPosition()).getUrl(), 9, mparray.get(pagerAdapter.getCurrentPosition()).photo.time * 1000l);
        finish();
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(this, "onclick", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scrollLeftFinish = false;
        Intent intent = getIntent();
        if (intent != null) {
            mPatientStartPositon = intent.getIntExtra("mPatientStartPositon", 0);
            mparray = (ArrayList<PhotoItem>) intent.getSerializableExtra("mArrayList");
        }
        setContentView(R.layout.patient_data_photo_activity);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        inspectTimeView = (TextView) findViewById(R.id.inspect_time);
        uploadingTimeView = (TextView) findViewById(R.id.uploading_time);
        titleBar = findViewById(R.id.title);
        descriptionLayout = findViewById(R.id.description_layout);
        pagerAdapter = new PhotoPagerAdapter();
        // The list is copied, so the adapter and mparray hold separate lists that share the same
        // items.
        ArrayList<PhotoItem> array = new ArrayList<PhotoItem>();
        for (int i = 0; i < mparray.size(); i++) {
            array.add(mparray.get(i));
        }
        try {
            pagerAdapter.setItems(array);
            viewPager.setAdapter(pagerAdapter);
            // The start index is applied after the adapter is set. The lock state is restored only
            // when there is saved state.
            viewPager.setCurrentItem(mPatientStartPositon);

            if (savedInstanceState != null) {
                boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
                ((HackyViewPager) viewPager).setLocked(isLocked);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag is written only for a HackyViewPager, so otherwise onCreate falls back to
        // false.
        if (isPagerLocked()) {
            outState.putBoolean("isLocked", ((HackyViewPager) viewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }
}
