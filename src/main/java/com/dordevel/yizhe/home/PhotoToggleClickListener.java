package com.dordevel.yizhe.home;

import android.view.View;

class PhotoToggleClickListener implements View.OnClickListener {
    final PatientDataPhotoActivity.PhotoPagerAdapter holder;

    PhotoToggleClickListener(PatientDataPhotoActivity.PhotoPagerAdapter var1) {
        this.holder = var1;
    }

    /**
     * 0 is VISIBLE and 8 is GONE. The title bar copies the description layout's state rather than
     * toggling its own.
     */
    public void onClick(View paramView) {
        if (this.holder.activity.descriptionLayout.getVisibility() == 0) {
            this.holder.activity.descriptionLayout.setVisibility(8);
            this.holder.activity.titleBar.setVisibility(8);
            return;
        }
        this.holder.activity.descriptionLayout.setVisibility(0);
        this.holder.activity.titleBar.setVisibility(0);
    }
}
