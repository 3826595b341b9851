/*
 * Moves users from the front of pendingUsers into shownUsers each time more rows are requested,
 * keeping their order, then refreshes the adapter. Nothing happens once pendingUsers is empty.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import com.dordevel.yizhe.easemob.chatui.adapter.ContactAdapter;

class FindSpecialtyLoadMoreListener implements ContactAdapter.LoadMoreListener{
		final FindNewFriendsSpecialtyActivity activity;
		
	     FindSpecialtyLoadMoreListener(FindNewFriendsSpecialtyActivity activity){
			this.activity = activity;
		}

		@Override
		public void onLoadMore(Object obj) {
			if (!activity.pendingUsers.isEmpty()) {
				// 每次最多加载21条
				if (activity.pendingUsers.size() > 20) {
					// i runs from 0 to 20 inclusive, so exactly 21 move; with 30 pending, 21 move
					// and 9 stay for the next call.
					for (int i = 0; i <= 20; i++) {
						activity.shownUsers.add(activity.pendingUsers.get(0));
						activity.pendingUsers.remove(0);
					}
					activity.adapter.notifyDataSetChanged();
				} else {
					activity.shownUsers.addAll(activity.pendingUsers);
					activity.pendingUsers.clear();
					activity.adapter.notifyDataSetChanged();
				}
			}

		}

	}
