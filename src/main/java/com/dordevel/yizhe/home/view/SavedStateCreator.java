/*
 * Parcelable.Creator for HomeTabView.SavedState: createFromParcel rebuilds a saved state from its
 * parcel, and newArray makes arrays of it.
 */
package com.dordevel.yizhe.home.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds HomeTabView's saved tab position from a parcel.
 */
class SavedStateCreator implements Parcelable.Creator<HomeTabView.SavedState> {

	@Override
	public HomeTabView.SavedState createFromParcel(Parcel in) {
		return new HomeTabView.SavedState(in);
	}

	@Override
	public HomeTabView.SavedState[] newArray(int size) {
		return new HomeTabView.SavedState[size];
	}
}
