/*
 * Tests of the patient photo library, the photo viewer, the caption editor and photo deletion, run
 * under Robolectric against the test backend. libraryWithPhoto seeds one photo record and opens
 * the library on it, and it sets patientId, library and grid, which photo() and every test then
 * read, so each test calls it first. After each tap, click or save, the test checks the backend's
 * "photos" records and the grid. It waits for those changes with TestSupport.waitFor, because they
 * show up only after the screens' requests have run.
 */
package com.dordevel.yizhe.media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.home.PatientDataActivity;
import com.dordevel.yizhe.home.PatientDataPhotoActivity;
import com.dordevel.yizhe.home.PatientDataPhotoModifyActivity;
import com.dordevel.yizhe.util.http.request.AddPatientPhotoRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static com.dordevel.yizhe.media.MediaTestSupport.layout;
import static com.dordevel.yizhe.media.MediaTestSupport.nextStarted;
import static com.dordevel.yizhe.media.MediaTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An uploaded photo in the library: tapped it opens in the viewer with its caption, whose caption
 * and date are changed on the server from there; deleted it is gone from the server and the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	/**
	 * Id of the patient made in libraryWithPhoto. photo() picks that patient's record by comparing
	 * it with each record's "_mrid".
	 */
	private String patientId;
	private PatientDataActivity library;
	private GridView grid;

	/** A patient with one photo on the server, and the library showing it. */
	private void libraryWithPhoto(String text) {
		patientId = MediaTestSupport.newPatient();
		// Seeds the photo with time 1500000000, in seconds, and the given caption. The caption
		// test later expects that value times 1000, as milliseconds, as the shown date, and
		// expects the stored time unchanged after a save.
		new AddPatientPhotoRequest().addPhoto(1500000000L, patientId, text, TestSupport.backend().url() + "/files/x.jpg");
		// The library opens only once the record exists on the backend, so its first load already
		// finds the photo.
		assertTrue(TestSupport.waitFor(() -> photo() != null));
		library = open(PatientDataActivity.class, new Intent(RuntimeEnvironment.getApplication(), PatientDataActivity.class)
				.putExtra("EXTRA_REQUEST_ID", patientId));
		// The grid's children are made only once it has an adapter with rows and a layout pass. So
		// the method waits for a non-empty adapter before laying the grid out, and only then do
		// the tests' grid.getChildAt calls find views.
		grid = (GridView) library.findViewById(R.id.asset_grid);
		assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getCount() > 0));
		layout(grid);
	}

	/**
	 * Scans every "photos" record and returns the first whose "_mrid", as text, equals patientId,
	 * or null when there is none. The delete test waits for that null. String.valueOf lets a
	 * numeric or absent "_mrid" be compared as a string.
	 */
	private Map<String, Object> photo() {
		for (Map<String, Object> photo : TestSupport.backend().records("photos")) {
			if (patientId.equals(String.valueOf(photo.get("_mrid")))) {
				return photo;
			}
		}
		return null;
	}

	@Test
	public void aPhotoOpensInTheViewerAndItsCaptionIsChanged() {
		libraryWithPhoto("入院检查");
		// The day's header fills the first row of three; the photo starts the second.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		// Robolectric records started activities without launching them, so each screen is built
		// by hand from the intent the click produced.
		Intent started = nextStarted();
		assertEquals(PatientDataPhotoActivity.class.getName(), started.getComponent().getClassName());
		PatientDataPhotoActivity viewer = open(PatientDataPhotoActivity.class, started);
		assertEquals("入院检查", ((TextView) viewer.findViewById(R.id.description_tv)).getText().toString());

		MediaTestSupport.clickText(viewer, "编辑");
		Intent edit = nextStarted();
		// The default of 0 makes a missing "code" extra fail, rather than pass by chance.
		assertEquals(9, edit.getIntExtra("code", 0));
		PatientDataPhotoModifyActivity caption = open(PatientDataPhotoModifyActivity.class, edit);
		// 1500000000000 ms is the seeded 1500000000 s times 1000. It is formatted in the JVM's
		// default time zone, just as the screen formats it, so the expected day moves with that
		// zone rather than being fixed.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(1500000000000L)),
				((TextView) caption.findViewById(R.id.csrq_tv)).getText().toString());
		MediaTestSupport.type(caption, R.id.beizhu_et, "入院检查（复核）");
		caption.findViewById(R.id.save).performClick();
		assertTrue(TestSupport.waitFor(() -> "入院检查（复核）".equals(photo().get("text"))));
		// The time is read through Number so the comparison holds whichever integral type the
		// backend stores. It checks that saving a caption leaves the seeded time as it was.
		assertEquals(1500000000L, ((Number) photo().get("time")).longValue());
	}

	@Test
	public void theCaptionScreenWaitsForTheServerAndClosesItsDialog() {
		libraryWithPhoto("入院检查");
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		PatientDataPhotoActivity viewer = open(PatientDataPhotoActivity.class, nextStarted());
		MediaTestSupport.clickText(viewer, "编辑");
		PatientDataPhotoModifyActivity caption = open(PatientDataPhotoModifyActivity.class, nextStarted());
		MediaTestSupport.type(caption, R.id.beizhu_et, "入院检查（复核）");
		caption.findViewById(R.id.save).performClick();
		// Taken right after the click, the latest dialog is the save's progress dialog. The next
		// two checks show that it is up and that the screen is still open while the request runs.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertFalse(caption.isFinishing());
		// Only after the screen finishes must the new caption be on the server and the progress
		// dialog closed.
		assertTrue(TestSupport.waitFor(() -> caption.isFinishing()));
		assertEquals("入院检查（复核）", photo().get("text"));
		assertFalse(progress.isShowing());
	}

	@Test
	public void aDeletedPhotoIsGone() {
		libraryWithPhoto("胸片");
		// The delete action asks for confirmation, and only its positive button goes on to remove
		// the photo.
		MediaTestSupport.clickText(library, "删除");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.waitFor(() -> photo() == null));
		assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getCount() == 0));
		// Once the last photo is gone, the grid's adapter is empty and the addgridHeader view is
		// shown.
		assertTrue(library.findViewById(R.id.addgridHeader).isShown());
	}
}
