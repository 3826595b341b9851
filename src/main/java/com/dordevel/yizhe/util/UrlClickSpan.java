/*
 * Click span that keeps the original URLSpan and, on click, opens its URL in WebContainerActivity;
 * a null span or empty URL makes the click do nothing.
 */
package com.dordevel.yizhe.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

class UrlClickSpan extends ClickableSpan {

	private final URLSpan span;
	private final Context context;

	UrlClickSpan(URLSpan span, Context context) {
		this.span = span;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (span == null || TextUtils.isEmpty(span.getURL())) {
			return;
		}
		WebContainerActivity.open(context, span.getURL(), false, true);

	}
};
