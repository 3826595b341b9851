package com.dordevel.yizhe.easemob.chatui.activity;

	/**
	 * The answer to a voice code request on the sign-up screen.
	 */
	class NewUserCallback extends VoiceCodeCallback {

		NewUserCallback(LoginActivityNewUser activity) {
			super(activity);
		}
	}
