package com.dordevel.yizhe.home;

/**
 * The chat tab's state that MainTabsHolder shares between main screens.
 */
public class ChatTabState {
}
