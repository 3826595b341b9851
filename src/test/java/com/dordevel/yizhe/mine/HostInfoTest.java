package com.dordevel.yizhe.mine;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.dordevel.yizhe.mine.ProfileTest.assertOpens;
import static com.dordevel.yizhe.mine.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: the own profile, loaded from the server, with its rows. */
@RunWith(RobolectricTestRunner.class)
public class HostInfoTest {

	@Test
	public void profileLoadsFromTheServerAndOpensItsRows() {
		String uid = TestSupport.loginDoctor("吴医生");
		Map<String, Object> record = TestSupport.backend().doctor(uid);
		record.put("shorthospital", "一院");
		record.put("department", "心内科");
		HostInfoActivity profile = Robolectric.buildActivity(HostInfoActivity.class).setup().get();

		assertTrue(TestSupport.waitFor(() -> "一院  心内科".equals(text(profile, R.id.mHospitalInfo))));
		assertEquals("吴医生", text(profile, R.id.userName));
		assertOpens(profile, R.id.goodat_layout, GoodAtActivity.class);
		assertOpens(profile, R.id.personal_layout, PersonalActivity.class);
		assertOpens(profile, R.id.quick_response_code, MyQrCodeActivity.class);
		assertOpens(profile, R.id.modify_layout, RequestAuthenticationActivity.class);
	}
}
