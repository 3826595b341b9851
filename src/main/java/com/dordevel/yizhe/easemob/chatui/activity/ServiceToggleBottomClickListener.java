/*
 * Flips the call setting. If the call open icon is showing, it asks reportCallStatus for 0
 * (close), otherwise for 1 (open), so the visible icon decides the request.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

				class ServiceToggleBottomClickListener implements View.OnClickListener {
					final IsOrNotService service;
					
					ServiceToggleBottomClickListener(IsOrNotService service) {
						this.service = service;
					}

					@Override
					public void onClick(View v) {
						if (service.callOpenIcon.getVisibility() == View.VISIBLE) {
							service.reportCallStatus(0);
						} else {
							service.reportCallStatus(1);
						}
					}
				}
