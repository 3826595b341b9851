/*
 * Closes the ImageCropActivity it was built with when its view is clicked, by calling finish on
 * it.
 */
package com.dordevel.yizhe.mine;

import android.view.View;

class ImageCropCloseClickListener implements View.OnClickListener  {
    final ImageCropActivity activity;
    
    ImageCropCloseClickListener(ImageCropActivity imageCropActivity) {
        activity = imageCropActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
