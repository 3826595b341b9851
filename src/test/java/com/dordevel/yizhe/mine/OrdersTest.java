/*
 * Tests of the order list, the order details page, withdrawing, and the withdrawal history, run
 * against the backend's seeded orders for each newly logged-in doctor. The helpers drive the
 * screens: withdrawAll applies for the whole balance, and tab switches a ViewPager to a page and
 * waits until that page's list exists. labels reads one text from every row of that list. list
 * returns null until a page fragment has made its view, which lets waitFor poll until the page is
 * ready.
 */
package com.dordevel.yizhe.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders with their tabs, labels and details, withdrawing with the amount check, the history by status. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Test
	public void ordersShowTheAmountsAndTabsFilterByStatus() {
		TestSupport.loginDoctor("许医生");
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		// Waits for the available balance and for all four pages, and for the second page to have
		// made its list, before reading any adapter.
		assertTrue(TestSupport.waitFor(() -> "￥250.00".equals(ProfileTest.text(orders, R.id.ktx_tv))
				&& orders.fragments.size() == 4 && list(orders.fragments.get(1)) != null));

		// all four seed orders on the first tab, the one waiting (status 1) on "已支付"
		assertEquals(4, list(orders.fragments.get(0)).getAdapter().getCount());
		assertEquals(1, list(orders.fragments.get(1)).getAdapter().getCount());

		ListView all = list(orders.fragments.get(0));
		// Clicking the first row opens the web container. Its class is named by string rather than
		// by class reference.
		all.performItemClick(null, 0, 0);
		Intent page = shadowOf(orders).getNextStartedActivity();
		assertEquals("com.dordevel.yizhe.util.WebContainerActivity", page.getComponent().getClassName());
	}

	@Test
	public void orderDetailsLoadTheLinkedPage() {
		// The details screen loads whatever URL arrives in "ordernumber", so no login is needed
		// here.
		String url = TestSupport.backend().url() + "/page/order-1";
		Intent link = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("ordernumber", url);
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, link).setup().get();
		assertEquals(url, shadowOf((WebView) details.findViewById(R.id.order_webview)).getLastLoadedUrl());
	}

	@Test
	public void withdrawAppliesForTheBalanceAndTheHistoryListsIt() {
		TestSupport.loginDoctor("何医生");
		withdrawAll("250.00");
		List<Map<String, Object>> made = TestSupport.backend().records("withdrawals");
		// The newest withdrawal record has to carry the whole 250.00 balance that the screen
		// showed.
		assertEquals("250.00", made.get(made.size() - 1).get("cash_fee"));

		OrderRecordActivity history = Robolectric.buildActivity(OrderRecordActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> history.fragments.size() == 6 && list(history.fragments.get(0)) != null
				&& list(history.fragments.get(0)).getAdapter() != null));
		// The history has six pages, and the first of them lists the one withdrawal just made.
		assertEquals(1, list(history.fragments.get(0)).getAdapter().getCount());
	}

	@Test
	public void withdrawOfNoMoneyIsRefused() {
		String uid = TestSupport.loginDoctor("吕医生");
		// Setting status 1 on every order of this doctor leaves nothing to withdraw. The screen
		// must then show 0.00 and refuse the click with a dialog message.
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

	@Test
	public void ordersShowTheirPaymentStatusInTheirTabsAndTheSuccessfulOnesCount() {
		TestSupport.loginDoctor("秦医生");
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();

		// the seed orders, newest first; the two 交易成功 ones (200.00 and 50.00) can be withdrawn
		assertEquals(Arrays.asList("已支付", "已退款", "交易成功", "交易成功"), labels(tab(orders, R.id.view_pager_order, orders.fragments, 0), R.id.order_record_item_state));
		assertEquals(Arrays.asList("已支付"), labels(tab(orders, R.id.view_pager_order, orders.fragments, 1), R.id.order_record_item_state));
		assertEquals(Arrays.asList("交易成功", "交易成功"), labels(tab(orders, R.id.view_pager_order, orders.fragments, 2), R.id.order_record_item_state));
		assertEquals("￥250.00", ProfileTest.text(orders, R.id.ktx_tv));
	}

	@Test
	public void refundedTabListsTheRefundedOrderAndNotAFailedOne() {
		String uid = TestSupport.loginDoctor("尤医生");
		// The extra order has status 3. The refunded page (index 3) must still list only the
		// seeded refunded order.
		TestSupport.backend().addOrder(uid, "孙强", "40.00", 3);
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		assertEquals(Arrays.asList("已退款"), labels(tab(orders, R.id.view_pager_order, orders.fragments, 3), R.id.order_record_item_state));
	}

	@Test
	public void pendingAndPassedWithdrawalsShowInTheirTabsAndTheirMoney() {
		String uid = TestSupport.loginDoctor("施医生");
		withdrawAll("250.00");
		List<Map<String, Object>> made = TestSupport.backend().records("withdrawals");
		// Setting the first withdrawal to status 1 on the backend moves it to the passed page
		// (index 2). The second one, for the added 80.00 order, stays on the pending page (index
		// 1).
		made.get(made.size() - 1).put("status", 1);
		TestSupport.backend().addOrder(uid, "赵敏", "80.00", 2);
		withdrawAll("80.00");

		OrderRecordActivity history = Robolectric.buildActivity(OrderRecordActivity.class).setup().get();
		assertEquals(Arrays.asList("审批中"), labels(tab(history, R.id.view_pager_order_record, history.fragments, 1), R.id.orderrecord_state));
		assertEquals(Arrays.asList("已审批"), labels(tab(history, R.id.view_pager_order_record, history.fragments, 2), R.id.orderrecord_state));
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		// After both withdrawals, the order screen shows 80.00 in zsl_tv, nothing left to
		// withdraw, and 250.00 in ytx_tv.
		assertTrue(TestSupport.waitFor(() -> "￥80.00".equals(ProfileTest.text(orders, R.id.zsl_tv))));
		assertEquals("￥0.00", ProfileTest.text(orders, R.id.ktx_tv));
		assertEquals("￥250.00", ProfileTest.text(orders, R.id.ytx_tv));
	}

	/** Applies in the withdraw screen for the whole balance, once it shows the given amount. */
	static void withdrawAll(String amount) {
		WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> ProfileTest.text(withdraw, R.id.max_money_tv).contains(amount)));
		withdraw.findViewById(R.id.get_withdraw).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.waitFor(() -> "申请提现成功，预计7个工作日内到账".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
	}

	/** The list of the pager's page at position, once the pages are made and that one is shown. */
	static ListView tab(Activity screen, int pager, List<Fragment> pages, int position) {
		// First waits for the pager to have a fragment at this position, then selects that page so
		// its view gets made, and then waits for its list and adapter.
		assertTrue(TestSupport.waitFor(() -> pages.size() > position));
		((ViewPager) screen.findViewById(pager)).setCurrentItem(position);
		assertTrue(TestSupport.waitFor(() -> list(pages.get(position)) != null && list(pages.get(position)).getAdapter() != null));
		return list(pages.get(position));
	}

	/** The text of the view with the id in each row of the list. */
	static List<String> labels(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds each row fresh from the adapter, so rows that
			// are not on screen are read too.
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	static ListView list(Fragment page) {
		// Null until the fragment has made its view, which lets callers poll with waitFor instead
		// of failing.
		return page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.list);
	}
}
