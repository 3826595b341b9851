package com.dordevel.yizhe.mine;

import android.view.View;

import com.dordevel.yizhe.util.FileUtil;

/**
 * Starts a file pick from RequestAuthenticationActivity through FileUtil, passing the value 5.
 */
class InfoModifyPickClickListener implements View.OnClickListener  {
    final RequestAuthenticationActivity activity;
    
    InfoModifyPickClickListener(RequestAuthenticationActivity infoModifyRequstActivity) {
        activity = infoModifyRequstActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        FileUtil.pickFromGallery(activity, 5);
    }
}
