/*
 * Finishes the IsOrNotService activity on click; nothing else is saved or cancelled here.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;

				class ServiceFinishClickListener implements View.OnClickListener {
					final IsOrNotService service;

					ServiceFinishClickListener(IsOrNotService service) {
						this.service = service;
					}

					@Override
					public void onClick(View v) {
						service.finish();
					}
				}
