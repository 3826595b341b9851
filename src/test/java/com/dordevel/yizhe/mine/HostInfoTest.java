/*
 * Tests of the doctor's own profile screen and the screens its rows start. They seed the backend's
 * doctor record or the local LoginManager profile, build the activities with Robolectric, and
 * check texts and started intents. The avatar test runs the whole chain by hand: source dialog,
 * gallery result, the crop screen, and the crop result passed back. It then expects the uploaded
 * head URL on both the backend and the local profile. photo() supplies the image the gallery
 * returns.
 */
package com.dordevel.yizhe.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.dordevel.yizhe.mine.ProfileTest.assertOpens;
import static com.dordevel.yizhe.mine.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The own profile, loaded from the server, with its rows and a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class HostInfoTest {

	@Test
	public void profileLoadsFromTheServerAndOpensItsRows() {
		String uid = TestSupport.loginDoctor("吴医生");
		Map<String, Object> record = TestSupport.backend().doctor(uid);
		// These fields are set on the backend record, so the expected "一院  心内科", joined with two
		// spaces, can only come from the screen's own load from the server.
		record.put("shorthospital", "一院");
		record.put("department", "心内科");
		HostInfoActivity profile = Robolectric.buildActivity(HostInfoActivity.class).setup().get();

		assertTrue(TestSupport.waitFor(() -> "一院  心内科".equals(text(profile, R.id.mHospitalInfo))));
		assertEquals("吴医生", text(profile, R.id.userName));
		// Each assertOpens takes the next started intent off Robolectric's queue, so the rows are
		// clicked and checked one at a time.
		assertOpens(profile, R.id.goodat_layout, GoodAtActivity.class);
		assertOpens(profile, R.id.personal_layout, PersonalActivity.class);
		assertOpens(profile, R.id.quick_response_code, MyQrCodeActivity.class);
		assertOpens(profile, R.id.modify_layout, RequestAuthenticationActivity.class);
	}

	@Test
	public void hospitalAndAuthRowsOpenTheirScreens() {
		TestSupport.loginDoctor("卫医生");
		// Here the hospital and department are set on the local profile, not the backend, and the
		// hospital screen shows them as they are.
		LoginManager.getProfile().getUserInfo().set_hospital("第一人民医院");
		LoginManager.getProfile().getUserInfo().set_department("心内科");
		HostInfoActivity profile = Robolectric.buildActivity(HostInfoActivity.class).setup().get();

		assertOpens(profile, R.id.hospital_layout, HospitalActivity.class);
		HospitalActivity hospital = Robolectric.buildActivity(HospitalActivity.class).setup().get();
		// The two fields are joined with one space so that both are checked in a single assertion.
		assertEquals("第一人民医院 心内科", text(hospital, R.id.hospital_info) + " " + text(hospital, R.id.offices_info));
		assertOpens(profile, R.id.auth_layout, AuthenticationActivity.class);
		AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		assertOpens(auth, R.id.request, RequestAuthenticationActivity.class);
	}

	@Test
	public void profileWithoutUserInfoStillOpens() {
		TestSupport.loginDoctor("褚医生");
		// With no user info at all, the screen must still open without finishing, and its rows
		// must still start their screens.
		LoginManager.getProfile().setUserInfo(null);
		HostInfoActivity profile = Robolectric.buildActivity(HostInfoActivity.class).setup().get();

		assertFalse(profile.isFinishing());
		assertOpens(profile, R.id.goodat_layout, GoodAtActivity.class);
	}

	@Test
	public void newAvatarIsCroppedUploadedAndBecomesTheHead() throws Exception {
		String uid = TestSupport.loginDoctor("钱医生");
		HostInfoActivity profile = Robolectric.buildActivity(HostInfoActivity.class).setup().get();
		profile.findViewById(R.id.user_head_layout).performClick();
		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		// Item 1 of the image-source dialog starts the gallery for a result, with request code 5.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(5, gallery.requestCode);
		// The gallery returns RESULT_OK (-1) with a file URI to a 200×200 PNG. The profile then
		// starts the crop screen for a result.
		shadowOf(profile).receiveResult(gallery.intent, -1, new Intent().setData(Uri.fromFile(photo(200))));

		ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		// The crop screen is built from the intent the profile started. After it finishes, its
		// result code and intent are passed back to the profile by hand.
		ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
		cropper.findViewById(R.id.finish).performClick();
		assertTrue(TestSupport.waitFor(() -> cropper.isFinishing()));
		shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

		Map<String, Object> record = TestSupport.backend().doctor(uid);
		// Polls until the backend's head URL points under "/files/" and the local profile holds
		// the same value, which shows the upload and the profile refresh both took place.
		assertTrue(TestSupport.waitFor(() -> String.valueOf(record.get("head")).contains("/files/")
				&& record.get("head").equals(LoginManager.getProfile().getUserInfo().get_head())));
	}

	@Test
	public void theImageSourceDialogOutlivesARotation() {
		TestSupport.loginDoctor("蒋医生");
		ActivityController<HostInfoActivity> controller = Robolectric.buildActivity(HostInfoActivity.class).setup();
		controller.get().findViewById(R.id.user_head_layout).performClick();
		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

		// recreate() destroys the activity and makes a new one. A new dialog instance, not the one
		// shown before, must appear, and it must still start the gallery with code 5 from the new
		// activity.
		controller.recreate();
		HostInfoActivity profile = controller.get();
		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(5, shadowOf(profile).getNextStartedActivityForResult().requestCode);
	}

	/** A square PNG of the given size in the app's cache. */
	static File photo(int size) throws Exception {
		// Writes an all-black size×size RGB PNG with ImageIO into the app cache. The size is part
		// of the file name, so images of different sizes never overwrite each other.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar-" + size + ".png");
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}
}
