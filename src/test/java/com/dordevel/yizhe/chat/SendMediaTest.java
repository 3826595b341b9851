/*
 * Sends each kind of media from a ChatActivity opened on the colleague, answering the camera,
 * picker and file requests through Robolectric's shadow, then checks the conversation's last
 * message with lastSent. The camera test writes the picture to the output Uri the chat asked for,
 * and the voice test holds the talk button down with touch events. The video test registers
 * VideoStore as the "media" provider and picks its one row in ImageGridActivity. The last test
 * logs the chat out so that a file send fails, logs back in and resends it through the row's
 * status icon and a confirm dialog.
 */
package com.dordevel.yizhe.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.dordevel.yizhe.DeviceProvider;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.AlertDialog;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.easemob.chatui.activity.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

import static com.dordevel.yizhe.chat.ChatTestSupport.row;
import static com.dordevel.yizhe.chat.ChatTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures, voice, video and files sent from the chat, through the camera, microphone and pickers; a failed send resent. */
@RunWith(RobolectricTestRunner.class)
public class SendMediaTest {
	private String me;
	private String colleague;
	private ChatActivity chat;

	@Before
	public void setUp() {
		colleague = TestSupport.loginDoctor("李医生");
		me = TestSupport.loginDoctor("张医生");
		chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", colleague)).setup().get();
	}

	/**
	 * Writes the given number of zero bytes to a new temp file whose name ends with the given
	 * suffix.
	 */
	private static File file(String name, int bytes) throws IOException {
		File file = File.createTempFile("chat", name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[bytes]);
		out.close();
		return file;
	}

	/** The last message of the chat, sent: its file is in the chat service's store. */
	private EMMessage lastSent(EMMessage.Type type) {
		// Beyond the type and SUCCESS status, the remote url is read as a file URI and that file
		// must exist.
		EMMessage last = EMChatManager.getInstance().getConversation(colleague).getLastMessage();
		assertEquals(type, last.getType());
		assertEquals(EMMessage.Status.SUCCESS, last.status);
		assertTrue(new File(URI.create(((FileMessageBody) last.getBody()).getRemoteUrl())).exists());
		return last;
	}

	/** Answers the chat's last request as the picker or camera would. */
	private void answer(int button, Intent result) {
		// Clicks the button, takes the request it started and feeds back RESULT_OK with the given
		// data; only the file test uses it.
		chat.findViewById(button).performClick();
		ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
		shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, result);
		settle();
	}

	@Test
	public void pictureFromTheCameraIsSent() throws IOException {
		chat.findViewById(R.id.btn_more).performClick();
		chat.findViewById(R.id.btn_take_picture).performClick();
		ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		// The chat names where the camera must put the picture; the test writes a 40 by 30 PNG
		// there and returns an empty intent, so the picture can only be read from that path.
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(output.getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		settle();
		lastSent(EMMessage.Type.IMAGE);
	}

	@Test
	public void voiceRecordedWhilePressedIsSent() throws InterruptedException {
		chat.findViewById(R.id.btn_set_mode_voice).performClick();
		View speak = chat.findViewById(R.id.btn_press_to_speak);
		assertEquals(View.VISIBLE, speak.getVisibility());
		// Both events share one down time; the real gap is the 1100 ms sleep, long enough for the
		// reported length to reach the asserted minimum of 1.
		long t = SystemClock.uptimeMillis();
		speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.recording_container).getVisibility());
		Thread.sleep(1100);
		speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		settle();
		assertTrue(((VoiceMessageBody) lastSent(EMMessage.Type.VOICE).getBody()).getLength() >= 1);
	}

	/** The phone's media store holding one video. */
	public static class VideoStore extends DeviceProvider {
		/**
		 * Path returned in the DATA column; a static field because Robolectric builds the provider
		 * from its class.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Returns one row for any query: the DATA column gets path and every other requested
			// column gets 7L. For a projection of _id, _data and duration the row is 7L, path, 7L,
			// and the grid click below passes id 7L to match.
			MatrixCursor cursor = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++)
				row[i] = MediaStore.Video.Media.DATA.equals(projection[i]) ? path : 7L;
			cursor.addRow(row);
			return cursor;
		}

	}

	@Test
	public void videoPickedFromTheGridIsSent() throws IOException {
		File video = file(".mp4", 2048);
		VideoStore.path = video.getPath();
		Robolectric.setupContentProvider(VideoStore.class, "media");
		chat.findViewById(R.id.btn_video).performClick();
		ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
		ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, request.intent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.video_grid);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 7L);
		// The result the picker set is handed to the chat as the answer to its request; the sent
		// video must keep the picked file's name.
		shadowOf(chat).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		settle();
		assertEquals(video.getName(), ((FileMessageBody) lastSent(EMMessage.Type.VIDEO).getBody()).getFileName());
	}

	@Test
	public void fileThatFailedIsResent() throws IOException {
		File report = file(".pdf", 512);
		// Logged out, the file send fails and the message stays FAIL; chatAs(me) logs back in
		// before the resend.
		EMChatManager.getInstance().logout();
		answer(R.id.btn_file, new Intent().setData(Uri.fromFile(report)));
		ChatTestSupport.chatAs(me);
		EMMessage failed = EMChatManager.getInstance().getConversation(colleague).getLastMessage();
		assertEquals(EMMessage.Status.FAIL, failed.status);
		View row = row(chat.getWindow().getDecorView(), 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.msg_status).getVisibility());

		row.findViewById(R.id.msg_status).performClick();
		ShadowActivity.IntentForResult confirm = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(AlertDialog.class.getName(), confirm.intent.getComponent().getClassName());
		assertEquals(ChatActivity.REQUEST_CODE_FILE, confirm.requestCode);
		// The dialog was started with the row's position; returning it with RESULT_OK under
		// REQUEST_CODE_FILE makes the chat resend that message, and -1 would be sent back if the
		// extra were missing.
		shadowOf(chat).receiveResult(confirm.intent, Activity.RESULT_OK, new Intent().putExtra("position", confirm.intent.getIntExtra("position", -1)));
		settle();
		assertEquals(EMMessage.Status.SUCCESS, lastSent(EMMessage.Type.FILE).status);
		// After the resend, the status icon on row 0 is hidden again.
		assertEquals(View.GONE, row(chat.getWindow().getDecorView(), 0).findViewById(R.id.msg_status).getVisibility());
	}
}
