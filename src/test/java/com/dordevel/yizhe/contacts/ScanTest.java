/*
 * Feeds scanned text into AddContactActivity and checks where each code leads. The scan helper
 * clicks the sweep row and builds MipcaActivityCapture from the request. It types the text into
 * the first child of the scanner's content layout and clicks the second. It then hands the
 * scanner's result back to the add-contact page and returns the next activity that page started.
 * Two groups are made under different logins, so one consultation includes the current doctor and
 * one does not. A code for the latter opens nothing and shows a toast.
 */
package com.dordevel.yizhe.contacts;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.AddContactActivity;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.easemob.chatui.activity.OrderDetailsActivity;
import com.dordevel.yizhe.home.CheckRoomActivity;
import com.dordevel.yizhe.home.EditPatientActivity;
import com.dordevel.yizhe.home.PatientDataActivity;
import com.dordevel.yizhe.home.PatientSnapshotInfoActivity;
import com.dordevel.yizhe.home.ShorthandActivity;
import com.dordevel.yizhe.mine.HostInfoActivity;
import com.dordevel.yizhe.mine.UserInfoActivity;
import com.dordevel.yizhe.scan.MipcaActivityCapture;
import com.dordevel.yizhe.util.WebContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.dordevel.yizhe.contacts.ContactsTestSupport.chatAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 扫一扫 from the add-contact page: the scanner returns the code's text and JumpHelper routes it,
 * web links to the in-app page and each yizhescheme://client/ route to its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Test
	public void scannedCodesOpenTheirScreens() throws Exception {
		// Logging in as 孙悦 first makes him owner of notMine with no other members; the second
		// login makes 陈医生 owner of mine with 孙悦 as member.
		String other = TestSupport.loginDoctor("孙悦");
		EMGroup notMine = EMGroupManager.getInstance().createPrivateGroup("会诊A", "", new String[0], false);
		String me = TestSupport.loginDoctor("陈医生");
		EMGroup mine = EMGroupManager.getInstance().createPrivateGroup("会诊B", "", new String[]{other}, false);
		AddContactActivity activity = Robolectric.buildActivity(AddContactActivity.class).setup().get();

		Intent web = scan(activity, "http://page.example/doctor/1");
		assertEquals(WebContainerActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://page.example/doctor/1", web.getStringExtra("url"));
		Intent card = scan(activity, "yizhescheme://client/usercard?userid=" + other);
		assertEquals(UserInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(other, card.getStringExtra("USER_NAME_KEY"));
		// A user card for the logged-in doctor opens his own profile screen rather than
		// UserInfoActivity.
		assertEquals(HostInfoActivity.class.getName(), scan(activity, "yizhescheme://client/usercard?userid=" + me).getComponent().getClassName());
		Intent order = scan(activity, "yizhescheme://client/orderinfo?orderid=88");
		assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("88", order.getStringExtra("ordernumber"));
		Intent shorthand = scan(activity, "yizhescheme://client/shorthand?pid=7");
		assertEquals(ShorthandActivity.class.getName(), shorthand.getComponent().getClassName());
		assertEquals("7", shorthand.getStringExtra("EXTRA_REQUEST_ID"));
		assertEquals(CheckRoomActivity.class.getName(), scan(activity, "yizhescheme://client/checkroom?pid=7").getComponent().getClassName());
		Intent caseInfo = scan(activity, "yizhescheme://client/caseinfo?pid=7");
		assertEquals(EditPatientActivity.class.getName(), caseInfo.getComponent().getClassName());
		assertEquals("7", caseInfo.getStringExtra("EXTRA_REQUEST_ID"));
		assertEquals(PatientDataActivity.class.getName(), scan(activity, "yizhescheme://client/photolist?pid=7").getComponent().getClassName());
		Intent snapshot = scan(activity, "yizhescheme://client/patient?snapid=3");
		assertEquals(PatientSnapshotInfoActivity.class.getName(), snapshot.getComponent().getClassName());
		assertEquals("3", snapshot.getStringExtra("EXTRA_REQUEST_SNAPID"));
		Intent chat = scan(activity, "yizhescheme://client/consultation?conid=" + mine.getGroupId());
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(mine.getGroupId(), chat.getStringExtra("groupId"));
		// Null: no chat starts for a group the doctor is not in, and the 您已不在此会诊中 toast is shown
		// instead.
		assertNull(scan(activity, "yizhescheme://client/consultation?conid=" + notMine.getGroupId()));
		assertEquals("您已不在此会诊中", ShadowToast.getTextOfLatestToast());
	}

	/** Scans the text through the scanner stand-in; the screen the result opened, or null. */
	private static Intent scan(AddContactActivity activity, String text) {
		activity.findViewById(R.id.sweep_rl).performClick();
		// The request is read once as a for-result record, for its code and intent, and once as a
		// plain started activity, for its component.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, request.requestCode);
		MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, request.intent).setup().get();
		// The scanner's content is a ViewGroup whose first child is the text field and second the
		// button that returns the text; reaching them by position ties the helper to that child
		// order.
		ViewGroup screen = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) screen.getChildAt(0)).setText(text);
		screen.getChildAt(1).performClick();
		// Counted before the result arrives, so a toast raised by this scan can be told from
		// earlier ones.
		int toasts = ShadowToast.shownToastCount();
		// Hands the scanner's own result code and intent back, the way the framework would when it
		// finishes.
		shadowOf(activity).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		// A consultation's group is fetched off the UI thread, so its chat or toast comes later.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
		// Pops the started activity; when only a toast appeared, there is none and this is null.
		return shadowOf(activity).getNextStartedActivity();
	}
}
