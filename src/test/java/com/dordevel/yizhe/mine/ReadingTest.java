/*
 * Tests of recommended reading and two small screens. The reading test waits for the list to load,
 * with the banner on top and the footer saying all is loaded. It then checks that a report row
 * opens the web container on that report's page. The other two check that the loading overlay
 * finishes on its local stop broadcast, and that the talk-picture screen finishes from its back
 * button.
 */
package com.dordevel.yizhe.mine;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.DialogNoBackgroundActivity;
import com.dordevel.yizhe.home.RecommendReadActivity;
import com.dordevel.yizhe.patient.SaveTalkPic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recommended reading, and the pages around the web container. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	@Test
	public void readingListsTheReportsUnderTheBannerAndOpensOne() {
		TestSupport.loginDoctor("施医生");
		RecommendReadActivity reading = Robolectric.buildActivity(RecommendReadActivity.class).setup().get();
		ListView list = (ListView) reading.findViewById(R.id.list);
		// three seed reports; binding the last row asks for more, and the empty page ends the list
		assertTrue(TestSupport.waitFor(() -> list.getCount() == 4 && list.getChildCount() == 4
				&& "已全部加载".equals(((TextView) list.getChildAt(3).findViewById(R.id.foot_text)).getText().toString())));
		// Position 0 holds the banner, whose pager has two pages; position 3 is the footer.
		assertEquals(2, ((ViewPager) list.getChildAt(0).findViewById(R.id.guidePages)).getAdapter().getCount());

		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent page = shadowOf(reading).getNextStartedActivity();
		assertEquals("com.dordevel.yizhe.util.WebContainerActivity", page.getComponent().getClassName());
		// The report URL is accepted from either the intent's data or its extras, since only one
		// of the two carries it.
		assertTrue(page.getDataString() == null ? page.getExtras().toString().contains("/page/report-1")
				: page.getDataString().contains("/page/report-1"));
	}

	@Test
	public void loadingOverlayClosesOnTheStopBroadcast() {
		DialogNoBackgroundActivity overlay = Robolectric.buildActivity(DialogNoBackgroundActivity.class).setup().get();
		// The overlay finishes on a local broadcast with this action, sent through
		// LocalBroadcastManager rather than a system-wide broadcast.
		LocalBroadcastManager.getInstance(overlay).sendBroadcast(new Intent("ACTION.STOP.BROADCAST.RECEIVER"));
		assertTrue(TestSupport.waitFor(() -> overlay.isFinishing()));
	}

	@Test
	public void talkPictureScreenClosesByBack() {
		SaveTalkPic save = Robolectric.buildActivity(SaveTalkPic.class).setup().get();
		save.findViewById(R.id.back).performClick();
		assertTrue(save.isFinishing());
	}
}
