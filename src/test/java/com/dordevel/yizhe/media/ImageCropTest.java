/*
 * Writes a solid-colour JPEG into the app cache and opens the crop screen on it with the size,
 * type and output extras. A picture larger than the size asked comes back as a square file of that
 * size once finish is tapped. A picture smaller on both sides finishes the screen during setup,
 * with qualified false and no output file. Native graphics mode lets Bitmap encode and decode real
 * pixels, which the size checks rely on.
 */
package com.dordevel.yizhe.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.mine.ImageCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static com.dordevel.yizhe.media.MediaTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The crop screen: a picked image comes back cropped to the size asked; an avatar under 120
 * pixels is returned unqualified.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropTest {

	/**
	 * Only the picture's width and height matter to the tests; the colour and quality 90 just make
	 * a valid JPEG.
	 */
	private static File picture(String name, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 40, 40));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/**
	 * outputX and outputY take the same value, so the crop asked for is square; the output goes as
	 * a file Uri string, not as a parcelable Uri.
	 */
	private static Intent crop(File in, File out, int size, int type) {
		return new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class).setData(Uri.fromFile(in))
				.putExtra("outputX", size).putExtra("outputY", size).putExtra("type", type)
				.putExtra("output", Uri.fromFile(out).toString());
	}

	@Test
	public void aPickedImageIsCroppedToTheSizeAsked() throws Exception {
		File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
		// 640x480 exceeds 120 on both sides, so the crop goes ahead.
		ImageCropActivity activity = open(ImageCropActivity.class, crop(picture("pick.jpg", 640, 480), out, 120, 1));
		activity.findViewById(R.id.finish).performClick();
		// The result may be set later than the click, so the test polls until the screen finishes.
		assertTrue(TestSupport.waitFor(activity::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		FileInputStream in = new FileInputStream(out);
		Bitmap cropped = BitmapFactory.decodeStream(in);
		in.close();
		assertEquals(120, cropped.getWidth());
		assertEquals(120, cropped.getHeight());
	}

	@Test
	public void aTooSmallAvatarIsNotQualified() throws Exception {
		File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.jpg");
		// 100x80 is under 120 on both sides, so the screen finishes while it is being set up, with
		// no click.
		ImageCropActivity activity = open(ImageCropActivity.class, crop(picture("tiny.jpg", 100, 80), out, 120, 1));
		assertTrue(activity.isFinishing());
		// The default of true makes a missing extra fail this check too.
		assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("qualified", true));
		assertFalse(out.exists());
	}
}
