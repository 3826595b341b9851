package com.dordevel.yizhe.mine.contacts;

import com.dordevel.yizhe.BaseActivity;

/**
 * 选择国家/地区区号
 */
public class ChooseNationPhonePrefixCodeActivity extends BaseActivity
{
	
}
