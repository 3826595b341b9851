/*
 * Before each test the media store provider is filled with three pictures in DCIM/Camera and one
 * in Screenshots, registered under the media authority, so the pickers see two folders. The main
 * walk opens MultiPhotoActivity, which starts the folder list, then the folder's picture screen,
 * then the operate screen. Each finished screen's result is then handed to the one that started
 * it, from the bottom up. PhotoSelector is a shared instance, so any test that relies on the limit
 * sets it first. Lists and grids are laid out before their children are read, because the row
 * views exist only after layout.
 */
package com.dordevel.yizhe.media;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.photo.DirPickerActivity;
import com.dordevel.yizhe.photo.FilePhotoPickerActivity;
import com.dordevel.yizhe.photo.FilePickerActivity;
import com.dordevel.yizhe.photo.IntentKey;
import com.dordevel.yizhe.photo.MultiPhotoActivity;
import com.dordevel.yizhe.photo.PhotoOperateActivity;
import com.dordevel.yizhe.photo.PhotoSelector;
import com.dordevel.yizhe.photo.PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.dordevel.yizhe.media.MediaTestSupport.layout;
import static com.dordevel.yizhe.media.MediaTestSupport.nextStarted;
import static com.dordevel.yizhe.media.MediaTestSupport.open;
import static com.dordevel.yizhe.media.MediaTestSupport.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album pick over a media store holding two folders: a folder chosen, two pictures picked and
 * confirmed come back to the caller as "selectimages"; more than the limit is refused (the picked
 * ones can still be previewed); the strip picker goes on only with two or more; a folder opened for
 * videos lists too.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	private File camera;

	@Before
	public void fillMediaStore() throws Exception {
		File root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		camera = new File(root, "DCIM/Camera");
		// The list is static and outlives each test, so it is emptied before it is filled.
		FakeMediaStore.images.clear();
		// The store returns rows in list order, so c3 comes first, then c2 and c1.
		for (String name : new String[]{"c3.jpg", "c2.jpg", "c1.jpg"}) {
			FakeMediaStore.images.add(MediaTestSupport.jpeg(new File(camera, name), 64, 48).getPath());
		}
		FakeMediaStore.images.add(MediaTestSupport.jpeg(new File(root, "Screenshots/s1.jpg"), 48, 64).getPath());
		Robolectric.setupContentProvider(FakeMediaStore.class, "media");
	}

	/**
	 * These are kept as fields so the test can hand results back up the chain after the bottom
	 * screen finishes.
	 */
	private MultiPhotoActivity multi;
	private Intent dirsIntent;
	private DirPickerActivity dirs;
	private Intent filesIntent;

	/** Opens the pick as its callers do, then the camera folder in it; returns the folder screen. */
	private FilePhotoPickerActivity openCameraFolder() {
		multi = open(MultiPhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MultiPhotoActivity.class)
				.putExtra("type", 5));
		// The pick screen starts the folder list on its own.
		dirsIntent = nextStarted();
		dirs = open(DirPickerActivity.class, dirsIntent);
		ListView list = (ListView) dirs.findViewById(R.id.dir_picker_listview);
		// Two folders and the footer.
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 3));
		layout(list);
		// Folder order is not fixed, so the first row's label decides which row is the camera
		// folder.
		int row = ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString().startsWith("Camera") ? 0 : 1;
		list.performItemClick(list.getChildAt(row), row, row);
		filesIntent = nextStarted();
		return open(FilePhotoPickerActivity.class, filesIntent);
	}

	private static void pick(FilePhotoPickerActivity files, int... cells) {
		ListView list = (ListView) files.findViewById(R.id.dir_picker_listview);
		// Three pictures fill one row, so two entries are that row and the footer; the cells index
		// pictures within the row.
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
		layout(list);
		for (int cell : cells) {
			((ViewGroup) list.getChildAt(0)).getChildAt(cell).performClick();
		}
	}

	@Test
	public void picturesPickedInAFolderAreReturned() {
		PhotoSelector.getInstance().setMaxCount(9);
		FilePhotoPickerActivity files = openCameraFolder();
		// Cells 0 and 2 are c3 and c1, so the label shows two picked against a limit of nine.
		pick(files, 0, 2);
		assertEquals("完成\n 2/9", ((TextView) files.findViewById(R.id.select_finish_text)).getText().toString());

		files.findViewById(R.id.select_finish).performClick();
		Intent operateIntent = nextStarted();
		PhotoOperateActivity operate = open(PhotoOperateActivity.class, operateIntent);
		MediaTestSupport.clickText(operate, "完成");
		// Each screen finishes once it receives its child's OK result, which the next returnResult
		// passes on.
		returnResult(files, operateIntent, operate);
		assertTrue(files.isFinishing());
		returnResult(dirs, filesIntent, files);
		assertTrue(dirs.isFinishing());
		returnResult(multi, dirsIntent, dirs);

		assertTrue(multi.isFinishing());
		ArrayList<String> paths = shadowOf(multi).getResultIntent().getStringArrayListExtra("selectimages");
		// The paths come back in store order, c3 then c1.
		assertEquals(Arrays.asList(new File(camera, "c3.jpg").getPath(), new File(camera, "c1.jpg").getPath()), paths);
	}

	@Test
	public void moreThanTheLimitIsRefused() {
		// With a limit of one, two picks make finish show a toast and start nothing.
		PhotoSelector.getInstance().setMaxCount(1);
		FilePhotoPickerActivity files = openCameraFolder();
		pick(files, 0, 1);
		files.findViewById(R.id.select_finish).performClick();
		MediaTestSupport.settle();
		assertEquals("请选择至多1张照片", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The preview still opens over both picks, at the first of two.
		files.findViewById(R.id.select_photo_preview).performClick();
		Intent preview = nextStarted();
		assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertTrue(MediaTestSupport.shows(open(PreviewActivity.class, preview), "1/2"));
	}

	@Test
	public void theStripPickerNeedsTwoPictures() {
		// The strip picker is opened directly on the camera folder with media type 1.
		FilePickerActivity strip = open(FilePickerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				FilePickerActivity.class).putExtra("dir", camera.getPath()).putExtra("mediaType", 1));
		GridView grid = (GridView) strip.findViewById(R.id.gridview);
		// The folder's pictures start picked; a tap on one in the strip drops it.
		assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3));
		layout(grid);
		// Tapping the first leaves two picked, and finish then opens the operate screen with those
		// two paths.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("完成\n (2)", ((TextView) strip.findViewById(R.id.select_finish_text)).getText().toString());
		strip.findViewById(R.id.select_finish).performClick();
		Intent operate = nextStarted();
		assertEquals(PhotoOperateActivity.class.getName(), operate.getComponent().getClassName());
		assertEquals(2, operate.getParcelableArrayListExtra(IntentKey.PATHS).size());

		// The grid is laid out again before the second tap; once fewer than two are picked, finish
		// starts nothing.
		layout(grid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		strip.findViewById(R.id.select_finish).performClick();
		MediaTestSupport.settle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aFolderOpenedForVideosIsListed() {
		// Media type 2 on the same folder must still list its three pictures and hide the waiting
		// bar once loaded.
		FilePhotoPickerActivity files = open(FilePhotoPickerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				FilePhotoPickerActivity.class).putExtra("dir", camera.getPath()).putExtra("mediaType", 2));
		ListView list = (ListView) files.findViewById(R.id.dir_picker_listview);
		// One row of three and the footer.
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
		assertEquals(View.GONE, files.findViewById(R.id.waitingBar).getVisibility());
	}
}
