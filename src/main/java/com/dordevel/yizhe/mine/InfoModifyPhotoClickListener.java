package com.dordevel.yizhe.mine;

import android.view.View;

import com.dordevel.yizhe.photo.utils.PhotoPicker;

/**
 * Starts PhotoPicker from RequestAuthenticationActivity; this listener does not handle the picked
 * result.
 */
class InfoModifyPhotoClickListener implements View.OnClickListener {
    final RequestAuthenticationActivity activity;
    
    InfoModifyPhotoClickListener(RequestAuthenticationActivity infoModifyRequstActivity) {
        activity = infoModifyRequstActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        PhotoPicker.takePhoto(activity);
    }
}
