package com.dordevel.yizhe.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.OrderActivity;
import com.dordevel.yizhe.easemob.chatui.activity.OrderDetailsActivity;
import com.dordevel.yizhe.easemob.chatui.activity.OrderRecordActivity;
import com.dordevel.yizhe.easemob.chatui.activity.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: orders with their tabs and details, withdrawing with the amount check, the history. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Test
	public void ordersShowTheAmountsAndTabsFilterByStatus() {
		TestSupport.loginDoctor("许医生");
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> "￥250.00".equals(ProfileTest.text(orders, R.id.ktx_tv))
				&& orders.fragments.size() == 4 && list(orders.fragments.get(1)) != null));

		// all four seed orders on the first tab, the one waiting (status 1) on "已支付"
		assertEquals(4, list(orders.fragments.get(0)).getAdapter().getCount());
		assertEquals(1, list(orders.fragments.get(1)).getAdapter().getCount());

		ListView all = list(orders.fragments.get(0));
		all.performItemClick(null, 0, 0);
		Intent page = shadowOf(orders).getNextStartedActivity();
		assertEquals("com.dordevel.yizhe.util.WebContainerActivity", page.getComponent().getClassName());
	}

	@Test
	public void orderDetailsLoadTheLinkedPage() {
		String url = TestSupport.backend().url() + "/page/order-1";
		Intent link = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("ordernumber", url);
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, link).setup().get();
		assertEquals(url, shadowOf((WebView) details.findViewById(R.id.order_webview)).getLastLoadedUrl());
	}

	@Test
	public void withdrawAppliesForTheBalanceAndTheHistoryListsIt() {
		TestSupport.loginDoctor("何医生");
		WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> ProfileTest.text(withdraw, R.id.max_money_tv).contains("250.00")));

		withdraw.findViewById(R.id.get_withdraw).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.waitFor(() -> "申请提现成功，预计7个工作日内到账".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		List<Map<String, Object>> made = TestSupport.backend().records("withdrawals");
		assertEquals("250.00", made.get(made.size() - 1).get("cash_fee"));

		OrderRecordActivity history = Robolectric.buildActivity(OrderRecordActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> history.fragments.size() == 6 && list(history.fragments.get(0)) != null
				&& list(history.fragments.get(0)).getAdapter() != null));
		assertEquals(1, list(history.fragments.get(0)).getAdapter().getCount());
	}

	@Test
	public void withdrawOfNoMoneyIsRefused() {
		String uid = TestSupport.loginDoctor("吕医生");
		for (Map<String, Object> order : TestSupport.backend().records("orders")) {
			if (uid.equals(order.get("_doctor"))) {
				order.put("status", 1);
			}
		}
		WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> ProfileTest.text(withdraw, R.id.max_money_tv).contains("0.00")));

		withdraw.findViewById(R.id.get_withdraw).performClick();
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("金额小于0元，不能提现!", String.valueOf(shadowOf(tip).getMessage()));
	}

	static ListView list(Fragment page) {
		return page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.list);
	}
}
