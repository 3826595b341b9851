/*
 * Tests of the change-request screen, run against the test backend. The first test picks two
 * images through the album result, types a reason and submits it. It then checks that the newest
 * "changes" record holds the reason and one image per picked file. The second test submits without
 * a reason and expects a toast and no new record. image() writes the small PNG files that stand in
 * for the picked photos.
 */
package com.dordevel.yizhe.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A change request with its reason and photos, each photo uploaded, then the request sent. */
@RunWith(RobolectricTestRunner.class)
public class ChangeRequestTest {

	@Test
	public void photosAreUploadedThenTheRequestIsSent() throws Exception {
		TestSupport.loginDoctor("褚医生");
		RequestAuthenticationActivity request = Robolectric.buildActivity(RequestAuthenticationActivity.class).setup().get();
		// These paths go back to the screen as the "selectimages" extra of the album's result.
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(image("licence.png"));
		picked.add(image("card.png"));
		GridView grid = (GridView) request.findViewById(R.id.op_grid);
		// Before any photo is picked the grid holds one child. Clicking its image opens a chooser
		// dialog, and the second item (index 1) starts the album for a result.
		assertTrue(TestSupport.waitFor(() -> grid.getChildCount() == 1));
		grid.getChildAt(0).findViewById(R.id.itemImage).performClick();
		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(request).getNextStartedActivityForResult().intent;
		// -1 is Activity.RESULT_OK. Robolectric does not deliver results itself, so the album's
		// result is handed back directly.
		shadowOf(request).receiveResult(album, -1, new Intent().putStringArrayListExtra("selectimages", picked));

		((TextView) request.findViewById(R.id.inputContEdit)).setText("医院变更");
		request.findViewById(R.id.setup_logout_button).performClick();

		// The modifyStatus view turning visible marks a finished submit. Only then is the last
		// "changes" record read.
		assertTrue(TestSupport.waitFor(() -> request.findViewById(R.id.modifyStatus).getVisibility() == View.VISIBLE));
		List<Map<String, Object>> changes = TestSupport.backend().records("changes");
		Map<String, Object> sent = changes.get(changes.size() - 1);
		assertEquals("医院变更", sent.get("text"));
		assertEquals(2, ((List<?>) sent.get("images")).size());
	}

	@Test
	public void requestWithoutReasonIsNotSent() {
		TestSupport.loginDoctor("卫医生");
		// The record count before the click shows that a refused submit adds nothing.
		int before = TestSupport.backend().records("changes").size();
		RequestAuthenticationActivity request = Robolectric.buildActivity(RequestAuthenticationActivity.class).setup().get();
		request.findViewById(R.id.setup_logout_button).performClick();

		assertEquals("请先输入修改理由！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, TestSupport.backend().records("changes").size());
	}

	/**
	 * Draws an empty 8×8 ARGB bitmap, writes it as a PNG at quality 100 into the app cache under
	 * the given name, and returns the absolute path. Reusing a name overwrites the earlier file.
	 */
	static String image(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}
}
