package com.dordevel.yizhe.fragment;

/**
 * The pages of the home pager by position, in HomeTabView's order: 0 chat, 1 patients,
 * 2 contacts, 3 mine. A page on screen is handed out again (the pager's title bar asks for it);
 * a new pager gets new ones. The chat lists (ChatAllHistoryFragment, NewContactlistFragment)
 * need MainActivity as their host, so the chat page here is a plain page.
 */
public class FragmentFactory {
	private static final FragmentFactory instance = new FragmentFactory();
	private final BaseFragment[] fragments = new BaseFragment[4];

	public static FragmentFactory getInstance() {
		return instance;
	}

	public BaseFragment getFragment(int position) {
		if (fragments[position] == null || !fragments[position].isAdded()) {
			switch (position) {
			case 0:
				fragments[0] = BaseFragment.newInstance(0);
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
