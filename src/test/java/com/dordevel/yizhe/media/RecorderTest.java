/*
 * Drives the recorder screen through start, stop and send with the RecordingDevice shadows in
 * place. With them, stop leaves a video file and a first frame, and the max-duration notice is
 * posted to the main looper. Time moves only when the main looper is idled, so the length of a
 * take is set by how far its clock is advanced. Send ends on the caption screen, whose saved
 * result, handed back, finishes the recorder with the video path and the caption.
 */
package com.dordevel.yizhe.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.activity.RecorderVideoActivityShow;
import com.dordevel.yizhe.home.PatientDataPhotoModifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static com.dordevel.yizhe.media.MediaTestSupport.nextStarted;
import static com.dordevel.yizhe.media.MediaTestSupport.open;
import static com.dordevel.yizhe.media.MediaTestSupport.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording a video on the device stand-in: a take of 3 s is sent on to the caption screen and
 * comes back to the caller with its files; a take under 2 s is refused; a take reaching 60 s is
 * stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingDevice.Recorder.class, RecordingDevice.Scanner.class})
public class RecorderTest {

	private static RecorderVideoActivityShow openRecorder() {
		return open(RecorderVideoActivityShow.class, new Intent(RuntimeEnvironment.getApplication(), RecorderVideoActivityShow.class)
				.putExtra("pid", "1001").putExtra("newtime", 1500000000000L));
	}

	// idleFor advances the main looper's clock by the take and runs every task that falls due by
	// then, including the recorder's own timers.
	private static void record(Activity recorder, Duration take) {
		recorder.findViewById(R.id.recorder_start).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(take);
	}

	@Test
	public void aTakeIsSentOnToTheCaptionScreen() {
		RecorderVideoActivityShow recorder = openRecorder();
		record(recorder, Duration.ofSeconds(3));
		// After 3 s, stopping keeps the take and shows the play button.
		recorder.findViewById(R.id.recorder_stop).performClick();
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.play_video_button).getVisibility());

		recorder.findViewById(R.id.recorder_send).performClick();
		// On mobile data the recorder asks first.
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The dialog is answered only when it shows, so the test passes whether or not it appears.
		if (confirm != null && confirm.isShowing()) {
			confirm.findViewById(R.id.dialog_ok).performClick();
		}
		Intent started = nextStarted();
		assertEquals(PatientDataPhotoModifyActivity.class.getName(), started.getComponent().getClassName());
		String video = started.getStringExtra("videourl");
		// The video has the bytes the recorder shadow's stop wrote; the thumbnail comes from the
		// frame that stop registered.
		assertTrue(new File(video).length() > 0);
		assertTrue(new File(started.getStringExtra("imageurl")).exists());

		PatientDataPhotoModifyActivity caption = open(PatientDataPhotoModifyActivity.class, started);
		MediaTestSupport.type(caption, R.id.beizhu_et, "换药过程");
		caption.findViewById(R.id.save).performClick();
		returnResult(recorder, started, caption);
		// The caption's result finishes the recorder with OK, the same video path and the typed
		// caption.
		assertTrue(recorder.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		assertEquals(video, shadowOf(recorder).getResultIntent().getStringExtra("videourl"));
		assertEquals("换药过程", shadowOf(recorder).getResultIntent().getStringExtra("text"));
	}

	@Test
	public void aTakeUnderTwoSecondsIsRefused() {
		RecorderVideoActivityShow recorder = openRecorder();
		// 1.5 s is under the two-second floor: a toast shows, the start button comes back and the
		// play button stays hidden.
		record(recorder, Duration.ofMillis(1500));
		recorder.findViewById(R.id.recorder_stop).performClick();
		assertEquals("录制时间太短", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.recorder_start).getVisibility());
		assertEquals(View.GONE, recorder.findViewById(R.id.play_video_button).getVisibility());
	}

	@Test
	public void aTakeEndsAtSixtySeconds() {
		RecorderVideoActivityShow recorder = openRecorder();
		// At 59 s the take still runs. Two more seconds pass sixty, and the screen returns to its
		// start state without a click on stop.
		record(recorder, Duration.ofSeconds(59));
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.recorder_stop).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.recorder_start).getVisibility());
		assertEquals(View.GONE, recorder.findViewById(R.id.recorder_stop).getVisibility());
	}
}
