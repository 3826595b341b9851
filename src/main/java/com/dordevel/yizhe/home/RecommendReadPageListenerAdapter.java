/*
 * Passes the list's load-more event on to the activity, which requests the page number the list
 * supplies.
 */
package com.dordevel.yizhe.home;

class RecommendReadPageListenerAdapter implements RecommendReadActivity.LoadMoreListener {

    final RecommendReadActivity activity;

    RecommendReadPageListenerAdapter(RecommendReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int curNumber) {
        activity.loadPage(curNumber);
    }
}
