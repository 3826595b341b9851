/*
 * Flips the service setting. If the service open icon is showing, it asks reportServiceStatus for
 * 0 (close), otherwise for 1 (open), so the visible icon decides the request.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

				class ServiceToggleTopClickListener implements View.OnClickListener {
					final IsOrNotService service;
					
					ServiceToggleTopClickListener(IsOrNotService service) {
						this.service = service;
					}

					@Override
					public void onClick(View v) {
						if (service.serviceOpenIcon.getVisibility() == View.VISIBLE) {
							service.reportServiceStatus(0);
						} else {
							service.reportServiceStatus(1);
						}
					}
				}
