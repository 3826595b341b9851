package com.dordevel.yizhe.easemob.chatui.activity;

	/**
	 * The answer to a voice code request on the find-password screen.
	 */
	class FindPasswdCallback extends VoiceCodeCallback {

		FindPasswdCallback(LoginActivityFindPasswd activity) {
			super(activity);
		}
	}
