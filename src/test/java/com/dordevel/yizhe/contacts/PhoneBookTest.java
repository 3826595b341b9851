/*
 * Drives the find-friends-from-phone-book screen against a fake contacts provider and the test
 * backend. PhoneBook serves whatever rows the test put in its static rows field, so each test sets
 * rows before the screen opens. The tests wait on ContactAdapter's count because the list fills
 * asynchronously. The last addressbooks record on the backend shows what was uploaded, and rows
 * rendered with getView give the names and friend marks.
 */
package com.dordevel.yizhe.contacts;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.DeviceProvider;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.AddContactActivity;
import com.dordevel.yizhe.easemob.chatui.adapter.ContactAdapter;
import com.dordevel.yizhe.mine.UserInfoActivity;
import com.dordevel.yizhe.mine.contacts.FindNewFriendsContactActivity;
import com.dordevel.yizhe.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 手机通讯录: the phone book's numbers, keyed, are uploaded (/doctor/uploadaddress), and the doctors
 * among them (/doctor/addressdoctors) are listed under their phone-book names, friends marked
 * 已添加; a row opens the doctor's card.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {

	/** The phone's contacts: number and display name. */
	public static class PhoneBook extends DeviceProvider {
		/**
		 * Static so that the provider instance Robolectric creates sees what the test sets; it
		 * must be assigned before the screen queries, since iterating a null array throws.
		 */
		static String[][] rows;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
			for (String[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

	}

	/**
	 * Building through setup runs the lifecycle, so loading starts before the list is returned.
	 */
	private static ListView openList(Intent intent) {
		FindNewFriendsContactActivity activity = Robolectric.buildActivity(FindNewFriendsContactActivity.class, intent).setup().get();
		return (ListView) activity.findViewById(R.id.contacts_friends_listview);
	}

	@Test
	public void doctorsFromThePhoneBook() {
		String sun = TestSupport.backend().addDoctor("13900112233", "", "孙悦");
		String zhou = TestSupport.backend().addDoctor("13900112244", "", "周敏");
		String me = TestSupport.loginDoctor("陈医生");
		// Stores the logged-in doctor's backend phone under LOGIN_PHONE_NUM_KEY; the other test
		// puts an unrelated number there and expects the upload to be keyed all the same.
		AppSettings.getInstance(null).putString(AppSettings.LOGIN_PHONE_NUM_KEY, (String) TestSupport.backend().doctor(me).get("phone"));
		// zhou becomes a contact, which the 已添加 assertion for 老周 depends on.
		ContactsTestSupport.contactList(zhou);
		Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);

		// Three entries in differing formats: the dashed and +86 numbers match two doctors and
		// 10086 matches none, so two rows are expected.
		PhoneBook.rows = new String[][]{{"139-0011-2233", "孙同学"}, {"+86 139 0011 2244", "老周"}, {"10086", "客服"}};
		AddContactActivity addContact = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		addContact.findViewById(R.id.Contact_rl).performClick();
		Intent intent = shadowOf(addContact).getNextStartedActivity();
		ListView list = openList(intent);
		final ContactAdapter first = (ContactAdapter) list.getAdapter();
		// The adapter fills only after the upload returns, hence the wait rather than an immediate
		// count.
		assertTrue(TestSupport.waitFor(() -> first.getCount() == 2));

		// Again with one more doctor in the phone book: the cached rows show, then the new list replaces them.
		String qian = TestSupport.backend().addDoctor("13900112255", "", "钱多");
		// The third entry now names a doctor, so three rows appear; the last upload carrying three
		// entries shows the whole book is sent again.
		PhoneBook.rows = new String[][]{{"139-0011-2233", "孙同学"}, {"+86 139 0011 2244", "老周"}, {"13900112255", "钱老师"}};
		list = openList(intent);
		final ContactAdapter second = (ContactAdapter) list.getAdapter();
		assertTrue(TestSupport.waitFor(() -> second.getCount() == 3));
		List<Map<String, Object>> books = TestSupport.backend().records("addressbooks");
		assertEquals(3, ((List<?>) books.get(books.size() - 1).get("entries")).size());

		Map<String, String> shown = new HashMap<String, String>();
		int sunRow = -1;
		for (int i = 0; i < 3; i++) {
			View row = second.getView(i, null, list);
			shown.put(second.getUser(i).uid, ((TextView) row.findViewById(R.id.phoneName)).getText() + " "
					+ ((TextView) row.findViewById(R.id.addFriends_tv)).getText());
			if (sun.equals(second.getUser(i).uid))
				sunRow = i;
		}
		assertEquals("孙同学 添加", shown.get(sun));
		assertEquals("老周 已添加", shown.get(zhou));
		assertEquals("钱老师 添加", shown.get(qian));

		// sunRow was found by uid because row order is not asserted; clicking it must start
		// UserInfoActivity with sun's uid.
		list.performItemClick(null, sunRow, sunRow);
		Intent card = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(sun, card.getStringExtra("USER_NAME_KEY"));
	}

	@Test
	public void theBookIsKeyedWhateverTheOwnNumber() {
		String wu = TestSupport.backend().addDoctor("13900112266", "", "吴凡");
		TestSupport.loginDoctor("卫医生");
		AppSettings.getInstance(null).putString(AppSettings.LOGIN_PHONE_NUM_KEY, "17712345678");
		Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);

		// One mainland number that matches 吴凡 and one Hong Kong number with its own +852 prefix;
		// only the first yields a row.
		PhoneBook.rows = new String[][]{{"13900112266", "吴同学"}, {"+852 9123 4567", "港友"}};
		final ContactAdapter list = (ContactAdapter) openList(new Intent()).getAdapter();
		assertTrue(TestSupport.waitFor(() -> list.getCount() == 1));
		assertEquals(wu, list.getUser(0).uid);
		List<Map<String, Object>> books = TestSupport.backend().records("addressbooks");
		// The +852 number is expected hashed as 0085291234567, with the plus turned into 00 and
		// the spaces dropped, then lower-cased.
		assertTrue(books.get(books.size() - 1).get("entries").toString()
				.contains(FindNewFriendsContactActivity.phoneMd5("0085291234567").toLowerCase()));
	}
}
