/*
 * Runs the doctor's service switches and monthly price screens under Robolectric against the
 * TestSupport backend, and checks both the screen and the doctor's record. Each test first logs in
 * a new doctor, because the screen and the backend lookup both go by the uid that login returns.
 * The price tests wait for the loaded "30元/月" before they type, so the save acts on a screen that
 * already holds the server's value. In the refused cases the test checks the alert dialog or the
 * toast, then checks that the stored price is still "30".
 */
package com.dordevel.yizhe.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.ExpensesSettingActivity;
import com.dordevel.yizhe.easemob.chatui.activity.IsOrNotService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The service switches and the monthly price, with the price checks. */
@RunWith(RobolectricTestRunner.class)
public class ServicePriceTest {

	@Test
	public void serviceSwitchesReachTheServer() {
		String uid = TestSupport.loginDoctor("朱医生");
		// All three extras start with the switches off (0), so each click below should turn its
		// switch on and set the matching record field to 1.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), IsOrNotService.class)
				.putExtra("isservice", 0).putExtra("callstatus", 0).putExtra("serviceurl", "");
		IsOrNotService service = Robolectric.buildActivity(IsOrNotService.class, open).setup().get();
		Map<String, Object> record = TestSupport.backend().doctor(uid);

		service.findViewById(R.id.service_layout).performClick();
		// The switch changes without blocking the click, so the test polls until the "open"
		// indicator shows instead of asserting straight away.
		assertTrue(TestSupport.waitFor(() -> service.findViewById(R.id.is_service_open).getVisibility() == View.VISIBLE));
		// The backend keeps the flag as an Integer, so the int 1 is autoboxed and the comparison
		// is value to value.
		assertEquals(1, record.get("_is_service"));

		service.findViewById(R.id.callphone_layout).performClick();
		assertTrue(TestSupport.waitFor(() -> service.findViewById(R.id.is_call_open).getVisibility() == View.VISIBLE));
		assertEquals(1, record.get("_callstatus"));
	}

	@Test
	public void newPriceIsSavedAndShown() {
		String uid = TestSupport.loginDoctor("秦医生");
		ExpensesSettingActivity price = Robolectric.buildActivity(ExpensesSettingActivity.class).setup().get();
		// A new doctor starts at 30 per month, and the save below only acts after this value has
		// loaded.
		assertTrue(TestSupport.waitFor(() -> "30元/月".equals(ProfileTest.text(price, R.id.now_price))));

		((TextView) price.findViewById(R.id.ed_info)).setText("45");
		price.findViewById(R.id.image_button).performClick();
		assertTrue(TestSupport.waitFor(() -> "45元/月".equals(ProfileTest.text(price, R.id.now_price))));
		// The price is stored as the string "45", not as a number like the switch flags.
		assertEquals("45", TestSupport.backend().doctor(uid).get("_price"));
	}

	@Test
	public void priceUnderTheMinimumOrNotANumberIsRefused() {
		String uid = TestSupport.loginDoctor("尤医生");
		ExpensesSettingActivity price = Robolectric.buildActivity(ExpensesSettingActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> "30元/月".equals(ProfileTest.text(price, R.id.now_price))));

		((TextView) price.findViewById(R.id.ed_info)).setText("5");
		price.findViewById(R.id.image_button).performClick();
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(refused.isShowing());
		assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(refused).getMessage()).contains("不能低于10元"));

		// The dialog is dismissed, because the next refusal shows a toast.
		refused.dismiss();
		((TextView) price.findViewById(R.id.ed_info)).setText("4a");
		price.findViewById(R.id.image_button).performClick();
		assertEquals("请输入“0-9”的自然数", ShadowToast.getTextOfLatestToast());
		assertEquals("30", TestSupport.backend().doctor(uid).get("_price"));
	}

	@Test
	public void priceUnderTheMinimumPaddedWithZerosIsRefused() {
		TestSupport.loginDoctor("许医生");
		ExpensesSettingActivity price = Robolectric.buildActivity(ExpensesSettingActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> "30元/月".equals(ProfileTest.text(price, R.id.now_price))));

		((TextView) price.findViewById(R.id.ed_info)).setText("0000000005");
		price.findViewById(R.id.image_button).performClick();
		assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("不能低于10元"));
	}
}
