/*
 * Tests the mine tab by hosting MineFragment in a bare FragmentActivity, with the doctor's
 * "_is_service" set to 1 on the backend. It checks the name, the balances, the service label and
 * the order red point. It also checks that the order and settings rows start their screens, the
 * settings one with isservice 1, and that the version check lights its red image.
 */
package com.dordevel.yizhe.mine;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.OrderActivity;
import com.dordevel.yizhe.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab shows the doctor, the balances and the service state, its rows open their screens, and it checks the version. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	@Test
	public void mineTabShowsBalancesAndServiceAndOpensOrders() {
		String uid = TestSupport.loginDoctor("周医生");
		TestSupport.backend().doctor(uid).put("_is_service", 1);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MineFragment tab = new MineFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		// executePendingTransactions runs the add at once, so tab.getView() is not null on the
		// next line.
		host.getSupportFragmentManager().executePendingTransactions();
		final View view = tab.getView();

		// seed orders of a new doctor: 200.00 and 50.00 earned, one order waiting
		assertTrue(TestSupport.waitFor(() -> "￥250.00".equals(text(view, R.id.ktx_tv))
				&& "开启".equals(text(view, R.id.doctor_service))));
		assertEquals("￥0.00", text(view, R.id.ytx_tv));
		assertEquals(View.VISIBLE, view.findViewById(R.id.red_point_order).getVisibility());
		assertEquals("周医生", text(view, R.id.userNames));

		view.findViewById(R.id.order_relay).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
		view.findViewById(R.id.set).performClick();
		next = shadowOf(host).getNextStartedActivity();
		assertEquals(SetupBaseSettingActivity.class.getName(), next.getComponent().getClassName());
		// The default of -1 makes a missing "isservice" extra fail; the seeded "_is_service" of 1
		// must come through as 1.
		assertEquals(1, next.getIntExtra("isservice", -1));

		// the server has 2.1.0, newer than this app's version
		view.findViewById(R.id.new_version).performClick();
		assertTrue(TestSupport.waitFor(() -> view.findViewById(R.id.new_versions_red_image).getVisibility() == View.VISIBLE));
	}

	/**
	 * Text of the TextView with the given id under a View root, for fragment views, which the
	 * Activity helper in ProfileTest cannot take.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
