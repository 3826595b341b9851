/*
 * Makes a snapshot of a patient through AddSnapshotRequest and then changes the patient's age on
 * the backend. It opens the snapshot screen by the snapshot's id and checks that the screen shows
 * the values captured when the snapshot was made. It also checks that the diagnosis area offers no
 * delete view. The media and shorthand tiles must open their screens as read-only.
 */
package com.dordevel.yizhe.patients;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.home.PatientDataActivity;
import com.dordevel.yizhe.home.PatientSnapshotInfoActivity;
import com.dordevel.yizhe.home.ShorthandActivity;
import com.dordevel.yizhe.util.http.request.AddSnapshotRequest;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A snapshot of a patient's record, made for a consultation as the patient picker makes it
 * (/case/addsnapshot), shown read-only from its id (/case/snapshotInfo); its tiles open the media
 * library read-only and the shorthand read-only.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapshotTest {

	@Test
	public void snapshotIsShownReadOnlyWithItsTiles() {
		String uid = TestSupport.loginDoctor("会诊医生");
		final String pid = TestSupport.backend().addPatient(uid, "杨十八", "13544440000");
		// The record map is edited in place, so these values are the ones the snapshot request
		// captures.
		Map<String, Object> patient = TestSupport.backend().patient(pid);
		patient.put("sex", 1);
		patient.put("age", "45");
		patient.put("blood", 1);
		patient.put("height", "175");
		// The diagnosis is split at its full-width comma and shown as two separate lines.
		patient.put("treatresult", "原发性高血压，2型糖尿病");

		// A plain activity serves as the context that both the request and startSnapshotInfo need.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous handler pass the snapshot id back out.
		final String[] snapId = new String[1];
		new AddSnapshotRequest().requestSnapshotWithHandler(host, pid, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				snapId[0] = response.optJSONObject("data").optString("id");
			}
		});
		assertTrue(TestSupport.waitFor(() -> snapId[0] != null));
		// Changed after the snapshot was made: the screen must still show 45, which proves it
		// reads the snapshot and not the live record.
		patient.put("age", "46");

		// The screen is started through host; Screens.started takes that intent so the activity is
		// built with its extras.
		PatientSnapshotInfoActivity.startSnapshotInfo(host, snapId[0]);
		final PatientSnapshotInfoActivity activity = Robolectric.buildActivity(PatientSnapshotInfoActivity.class,
				Screens.started(PatientSnapshotInfoActivity.class)).setup().get();
		assertTrue(TestSupport.waitFor(() -> Screens.text(activity, "患者 男 45岁") != null));
		assertNotNull(Screens.text(activity, "血型：A+"));
		assertNotNull(Screens.text(activity, "身高：175cm"));
		assertNotNull(Screens.text(activity, "原发性高血压"));
		assertNotNull(Screens.text(activity, "2型糖尿病"));
		// The absence of a delete view under the diagnosis result is what marks the screen as
		// read-only.
		assertFalse(Screens.find(activity.findViewById(R.id.zdjg_result), "删除") != null);

		activity.findViewById(R.id.view_info_layout).performClick();
		Intent media = Screens.started(PatientDataActivity.class);
		assertEquals(pid, media.getStringExtra("EXTRA_REQUEST_ID"));
		// The media tile passes the patient id and type 2 to the media library.
		assertEquals(2, media.getIntExtra("EXTRA_REQUEST_TYPE", 0));
		activity.findViewById(R.id.view_bqsj_layout).performClick();
		// The default of true makes the assertion fail if the editable extra is missing.
		assertFalse(Screens.started(ShorthandActivity.class).getBooleanExtra("editable", true));
	}
}
