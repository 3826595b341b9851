/*
 * Turns a bare web address inside Chinese text into a link and follows it end to end.
 * DeepLinkHelper.addLinks adds a URLSpan, clicking it starts an intent from the host, and that
 * same intent launches WebContainerActivity, whose WebView must load the address.
 */
package com.dordevel.yizhe.contacts;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.ui.text.DeepLinkHelper;
import com.dordevel.yizhe.util.WebContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A link in a text (DeepLinkHelper.addLinks) opens, through the app's deep link, the in-app page
 * that reads the address back; a www address gets https.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

	@Test
	public void linkInTextOpensInAppPage() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TextView text = new TextView(host);
		text.setText("官网 www.example.org/doctor 欢迎访问");
		DeepLinkHelper.addLinks(text);
		// Exactly one span is expected, so the surrounding words must not become links.
		URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
		assertEquals(1, links.length);

		links[0].onClick(text);
		Intent view = shadowOf(host).getNextStartedActivity();
		// The intent is resolved through the package manager, so an implicit deep-link intent
		// passes as long as it lands on the in-app page.
		assertEquals(WebContainerActivity.class.getName(),
				host.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		WebContainerActivity page = Robolectric.buildActivity(WebContainerActivity.class, view).setup().get();
		WebView web = (WebView) page.findViewById(R.id.web_view);
		assertEquals("https://www.example.org/doctor", shadowOf(web).getLastLoadedUrl());
	}
}
