/*
 * On a click in the photo pager, hides or shows PatientDataPhotoActivity's description layout and
 * title bar together.
 */
package com.dordevel.yizhe.home;

import android.view.View;

class PhotoToggleClickListener implements View.OnClickListener {
    final PatientDataPhotoActivity.PhotoPagerAdapter holder;

    PhotoToggleClickListener(PatientDataPhotoActivity.PhotoPagerAdapter var1) {
        this.holder = var1;
    }

    /**
     * The title bar copies the description layout's state rather than toggling its own.
     */
    public void onClick(View paramView) {
        // The description layout's visibility picks the branch: visible hides both, while GONE or
        // INVISIBLE shows both.
        if (this.holder.activity.descriptionLayout.getVisibility() == View.VISIBLE) {
            this.holder.activity.descriptionLayout.setVisibility(View.GONE);
            this.holder.activity.titleBar.setVisibility(View.GONE);
            return;
        }
        this.holder.activity.descriptionLayout.setVisibility(View.VISIBLE);
        this.holder.activity.titleBar.setVisibility(View.VISIBLE);
    }
}
