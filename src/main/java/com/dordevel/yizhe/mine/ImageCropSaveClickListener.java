/*
 * On click, runs a new SaveImageTask of the held ImageCropActivity, but only when that activity's
 * imageLoaded flag is set; otherwise the click does nothing.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class ImageCropSaveClickListener implements View.OnClickListener  {
    final ImageCropActivity activity;
    
    ImageCropSaveClickListener(ImageCropActivity imageCropActivity) {
        activity = imageCropActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        if (activity.imageLoaded) {
            activity.new SaveImageTask()
                    .execute();
        }
    }
}
