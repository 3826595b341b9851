package com.dordevel.yizhe.fragment;

import android.widget.BaseAdapter;

/**
 * The base of the app's list adapters; each keeps its own rows.
 */
public abstract class BaseListAdapter extends BaseAdapter {
}
