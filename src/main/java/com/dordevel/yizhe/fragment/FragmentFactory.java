package com.dordevel.yizhe.fragment;

import com.dordevel.yizhe.easemob.chatui.activity.ChatAllHistoryFragment;

/**
 * The pages of the home pager by position, in HomeTabView's order: 0 chat, 1 patients,
 * 2 contacts, 3 mine. Each position's page is made once and handed out again.
 */
public class FragmentFactory {
	private static final FragmentFactory instance = new FragmentFactory();
	private final BaseFragment[] fragments = new BaseFragment[4];

	public static FragmentFactory getInstance() {
		return instance;
	}

	public BaseFragment getFragment(int position) {
		if (fragments[position] == null) {
			switch (position) {
			case 0:
				fragments[0] = new ChatAllHistoryFragment();
				break;
			case 1:
				fragments[1] = PatientFragment.newInstance();
				break;
			case 2:
				fragments[2] = MineFragment.createContactsFragment();
				break;
			default:
				fragments[3] = new MineFragment();
				break;
			}
		}
		return fragments[position];
	}
}
