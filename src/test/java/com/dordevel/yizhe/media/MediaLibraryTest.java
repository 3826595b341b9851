/*
 * Opens a new patient's library and picks an entry of its add dialog: 0 for the camera, 1 for the
 * album and 2 for the video recorder. The test then acts out the started screen by handing a
 * result back with receiveResult, as that screen would on returning. Uploads finish later, so each
 * test polls the backend's photos records, tagged with the patient's id in _mrid, and the grid
 * items that carry an id. A fresh patient per test keeps other tests' records out of these counts.
 */
package com.dordevel.yizhe.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.RecorderVideoActivityShow;
import com.dordevel.yizhe.home.PatientDataActivity;
import com.dordevel.yizhe.home.PatientDataPhotoModifyActivity;
import com.dordevel.yizhe.photo.MultiPhotoActivity;
import com.dordevel.yizhe.photo2.PhotoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static com.dordevel.yizhe.media.MediaTestSupport.nextStarted;
import static com.dordevel.yizhe.media.MediaTestSupport.open;
import static com.dordevel.yizhe.media.MediaTestSupport.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A patient's media library: a photo taken with the camera and captioned is uploaded, stored on the
 * server and listed; pictures picked in the album are uploaded one after another; a recorded video
 * is uploaded with its thumbnail and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {

	private static PatientDataActivity openLibrary(String patientId) {
		return open(PatientDataActivity.class, new Intent(RuntimeEnvironment.getApplication(), PatientDataActivity.class)
				.putExtra("EXTRA_REQUEST_ID", patientId).putExtra("EXTRA_REQUEST_TYPE", 0));
	}

	/** Opens the add dialog and picks the option at the position. */
	private static Intent add(PatientDataActivity library, int option) {
		library.findViewById(R.id.title_more).performClick();
		// The dialog is shown through the main looper, so the looper is idled before the latest
		// dialog is read.
		MediaTestSupport.settle();
		// The position counts from the top of the dialog's list. The intent that the pick starts
		// is returned so the test can later answer it with receiveResult.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(option);
		return nextStarted();
	}

	/** The server's record of the patient's media with that caption, or null. */
	private static Map<String, Object> stored(String patientId, String text) {
		for (Map<String, Object> photo : TestSupport.backend().records("photos")) {
			// String.valueOf matches the id whatever type the record keeps it in; a record without
			// a caption never matches, since text.equals(null) is false.
			if (patientId.equals(String.valueOf(photo.get("_mrid"))) && text.equals(photo.get("text"))) {
				return photo;
			}
		}
		return null;
	}

	/** Whether the grid lists an uploaded item with that caption. */
	private static boolean listed(PatientDataActivity library, String text) {
		GridView grid = (GridView) library.findViewById(R.id.asset_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			// Only items with a non-null id count, which the tests take as uploaded.
			if (item instanceof PhotoItem && ((PhotoItem) item).getId() != null && text.equals(((PhotoItem) item).getTextString())) {
				return true;
			}
		}
		return false;
	}

	/** The caption screen the library opened, given the caption and saved; it goes back. */
	private static void caption(Activity library, Intent started, String text) {
		PatientDataPhotoModifyActivity caption = open(PatientDataPhotoModifyActivity.class, started);
		MediaTestSupport.type(caption, R.id.beizhu_et, text);
		caption.findViewById(R.id.save).performClick();
		// Save must come first: it sets the caption screen's result, which returnResult then reads
		// and hands to the library.
		returnResult(library, started, caption);
	}

	@Test
	public void aPhotoTakenIsUploadedAndListed() throws Exception {
		String patientId = MediaTestSupport.newPatient();
		PatientDataActivity library = openLibrary(patientId);

		// Option 0 must start the camera capture action.
		Intent camera = add(library, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera app leaves its shot where it was asked to.
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 320x240 JPEG is written at the EXTRA_OUTPUT path, and the result carries no data,
		// since the shot is left at that path.
		MediaTestSupport.jpeg(new File(shot.getPath()), 320, 240);
		shadowOf(library).receiveResult(camera, Activity.RESULT_OK, null);

		// Coming back from the camera opens the caption screen next.
		Intent started = nextStarted();
		assertEquals(PatientDataPhotoModifyActivity.class.getName(), started.getComponent().getClassName());
		caption(library, started, "术后第三天伤口");

		// The record appears only after the upload, so it is polled; its url must then point under
		// /files/.
		assertTrue(TestSupport.waitFor(() -> stored(patientId, "术后第三天伤口") != null));
		assertTrue(String.valueOf(stored(patientId, "术后第三天伤口").get("url")).contains("/files/"));
		assertTrue(TestSupport.waitFor(() -> listed(library, "术后第三天伤口")));
	}

	@Test
	public void picturesPickedInTheAlbumAreUploadedOneAfterAnother() throws Exception {
		String patientId = MediaTestSupport.newPatient();
		PatientDataActivity library = openLibrary(patientId);

		// Option 1 opens the multi-pick album screen.
		Intent album = add(library, 1);
		assertEquals(MultiPhotoActivity.class.getName(), album.getComponent().getClassName());
		// What the album pick returns (see PickerTest).
		File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		ArrayList<String> picked = new ArrayList<String>(Arrays.asList(
				MediaTestSupport.jpeg(new File(dir, "a1.jpg"), 64, 48).getPath(),
				MediaTestSupport.jpeg(new File(dir, "a2.jpg"), 64, 48).getPath()));
		// Two 64x48 JPEGs in the app's external files dir come back in one result under
		// selectimages.
		shadowOf(library).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectimages", picked));

		// Exactly two records for this patient must appear, one per picture.
		assertTrue(TestSupport.waitFor(() -> TestSupport.backend().records("photos").stream()
				.filter(p -> patientId.equals(String.valueOf(p.get("_mrid")))).count() == 2));
		GridView grid = (GridView) library.findViewById(R.id.asset_grid);
		// The grid must then hold two items with ids; items without one are not counted.
		assertTrue(TestSupport.waitFor(() -> {
			int uploaded = 0;
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				Object item = grid.getAdapter().getItem(i);
				if (item instanceof PhotoItem && ((PhotoItem) item).getId() != null) {
					uploaded++;
				}
			}
			return uploaded == 2;
		}));
	}

	@Test
	public void twoVideosRecordedInARowAreBothStored() throws Exception {
		String patientId = MediaTestSupport.newPatient();
		PatientDataActivity library = openLibrary(patientId);
		// Both recorder screens are started before either answers, so the library has two requests
		// open at once.
		Intent first = add(library, 2);
		Intent second = add(library, 2);
		File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		for (String name : Arrays.asList("one", "two")) {
			File video = new File(dir, name + ".mp4");
			// A short non-empty file under an .mp4 name serves as each video, with a 64x48 JPEG as
			// its thumbnail.
			java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
			File thumb = MediaTestSupport.jpeg(new File(dir, name + ".jpg"), 64, 48);
			// The results come back in order, each with its own caption, so the check below shows
			// that the second does not replace the first.
			shadowOf(library).receiveResult(name.equals("one") ? first : second, Activity.RESULT_OK, new Intent()
					.putExtra("text", name).putExtra("videourl", video.getPath()).putExtra("imageurl", thumb.getPath()));
		}
		// Both captions must reach the backend.
		assertTrue(TestSupport.waitFor(() -> stored(patientId, "one") != null && stored(patientId, "two") != null));
	}

	@Test
	public void aRecordedVideoIsUploadedAndListed() throws Exception {
		String patientId = MediaTestSupport.newPatient();
		PatientDataActivity library = openLibrary(patientId);

		Intent recorder = add(library, 2);
		// Option 2 opens the recorder with the patient's id under pid.
		assertEquals(RecorderVideoActivityShow.class.getName(), recorder.getComponent().getClassName());
		assertEquals(patientId, recorder.getStringExtra("pid"));
		// What the recorder returns once its caption screen is saved (see RecorderTest).
		File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		File video = new File(dir, "take.mp4");
		java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
		File thumb = MediaTestSupport.jpeg(new File(dir, "take.jpg"), 64, 48);
		// The time extra is a fixed epoch-millisecond value; text, videourl and imageurl carry the
		// caption and the two file paths.
		shadowOf(library).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("time", 1500000000000L)
				.putExtra("text", "康复训练").putExtra("videourl", video.getPath()).putExtra("imageurl", thumb.getPath()));

		assertTrue(TestSupport.waitFor(() -> stored(patientId, "康复训练") != null));
		Map<String, Object> stored = stored(patientId, "康复训练");
		// The record keeps the video's address in video_url and the thumbnail's in url.
		assertTrue(String.valueOf(stored.get("video_url")).endsWith(".mp4"));
		assertTrue(String.valueOf(stored.get("url")).contains("/files/"));
		// The grid must then list the item by its caption.
		assertTrue(TestSupport.waitFor(() -> listed(library, "康复训练")));
	}
}
