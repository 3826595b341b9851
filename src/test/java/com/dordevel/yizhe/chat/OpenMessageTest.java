/*
 * Has the colleague send a picture, video or file to me through ChatTestSupport.receive, then
 * opens ChatActivity on that chat and taps or watches the message's row. A tap starts a viewer,
 * ShowBigImage, ShowVideoActivity or ShowNormalFileActivity, which the test builds from the
 * started intent. The video and file viewers fetch the data and finish by starting an activity on
 * the local copy. One test removes the remote data first and checks that the failed fetch marks
 * the message FAIL and hides the row's progress.
 */
package com.dordevel.yizhe.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.easemob.chatui.activity.ShowBigImage;
import com.dordevel.yizhe.easemob.chatui.activity.ShowNormalFileActivity;
import com.dordevel.yizhe.easemob.chatui.activity.ShowVideoActivity;
import com.dordevel.yizhe.easemob.chatui.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

import static com.dordevel.yizhe.chat.ChatTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Received pictures, videos and files opened from the chat, fetched through the download stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OpenMessageTest {
	private String me;
	private String colleague;

	@Before
	public void setUp() {
		colleague = TestSupport.loginDoctor("李医生");
		me = TestSupport.loginDoctor("张医生");
	}

	/**
	 * Every file holds a 60 by 40 PNG; the name is only the temp file's suffix, so the ".mp4" and
	 * ".pdf" messages carry PNG bytes too.
	 */
	private static File file(String name) throws IOException {
		File file = File.createTempFile("sent", name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Taps the first message of the chat with the colleague; returns what it started. */
	private Intent tapFirst() {
		// Builds a new ChatActivity on each call; row 0 is the only message in these tests.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", colleague)).setup().get();
		row(chat.getWindow().getDecorView(), 0).findViewById(R.id.bubble).performClick();
		return shadowOf(chat).getNextStartedActivity();
	}

	@Test
	public void bigPictureIsFetchedAndShown() throws IOException {
		ChatTestSupport.receive(colleague, me, EMMessage.Type.IMAGE, new ImageMessageBody(file(".png")));
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", colleague)).setup().get();
		final ImageMessageBody received = (ImageMessageBody) EMChatManager.getInstance().getConversation(colleague).getLastMessage().getBody();
		// the row fetches the picture it shows; once that copy is gone, a tap fetches the big one
		assertTrue(TestSupport.waitFor(() -> new File(received.getLocalUrl()).exists()));
		// With the row's local copy deleted, the tap must start ShowBigImage with the remote url
		// as remotepath; deleting the file at ImageUtils.getImagePath(remote) as well means the
		// later exists check proves the viewer fetched and stored the picture itself.
		new File(received.getLocalUrl()).delete();
		row(chat.getWindow().getDecorView(), 0).findViewById(R.id.bubble).performClick();
		Intent open = shadowOf(chat).getNextStartedActivity();
		assertEquals(ShowBigImage.class.getName(), open.getComponent().getClassName());
		String remote = received.getRemoteUrl();
		assertEquals(remote, open.getStringExtra("remotepath"));
		new File(ImageUtils.getImagePath(remote)).delete();

		final ShowBigImage big = Robolectric.buildActivity(ShowBigImage.class, open).setup().get();
		assertTrue(TestSupport.waitFor(() -> ((ImageView) big.findViewById(R.id.image)).getDrawable() != null));
		assertTrue(new File(ImageUtils.getImagePath(remote)).exists());
		// A click on the shown image finishes the viewer.
		big.findViewById(R.id.image).performClick();
		assertTrue(big.isFinishing());
	}

	@Test
	public void aPictureThatCannotBeFetchedHidesItsProgress() throws IOException {
		ChatTestSupport.receive(colleague, me, EMMessage.Type.IMAGE, new ImageMessageBody(file(".png")));
		final EMMessage received = EMChatManager.getInstance().getConversation(colleague).getLastMessage();
		// The remote url is a file URI here, so deleting that file makes the picture's fetch fail.
		new File(URI.create(((ImageMessageBody) received.getBody()).getRemoteUrl())).delete();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", colleague)).setup().get();
		final ListView list = (ListView) chat.findViewById(R.id.list);
		// the row on screen, not a new one, leaves its progress
		assertTrue(TestSupport.waitFor(() -> list.getChildAt(list.getChildCount() - 1).findViewById(R.id.pb_sending).getVisibility() == View.GONE));
		// The failed fetch also sets the message's status to FAIL.
		assertEquals(EMMessage.Status.FAIL, received.status);
	}

	@Test
	public void videoIsFetchedThenPlayed() throws IOException {
		ChatTestSupport.receive(colleague, me, EMMessage.Type.VIDEO, new VideoMessageBody(file(".mp4"), null, 3, 100));
		Intent open = tapFirst();
		assertEquals(ShowVideoActivity.class.getName(), open.getComponent().getClassName());
		final ShowVideoActivity video = Robolectric.buildActivity(ShowVideoActivity.class, open).setup().get();
		// The viewer finishes on its own after fetching, having started a video/mp4 intent on a
		// local file that exists.
		assertTrue(TestSupport.waitFor(video::isFinishing));
		Intent play = shadowOf(video).getNextStartedActivity();
		assertEquals("video/mp4", play.getType());
		assertTrue(new File(play.getData().getPath()).exists());
	}

	@Test
	public void fileIsFetchedThenOpenedAndAcked() throws IOException {
		EMMessage sent = ChatTestSupport.receive(colleague, me, EMMessage.Type.FILE, new NormalFileMessageBody(file(".pdf")));
		Intent open = tapFirst();
		assertEquals(ShowNormalFileActivity.class.getName(), open.getComponent().getClassName());
		// The tap alone must mark the message acked, before the viewer is built.
		assertTrue(sent.isAcked);
		final ShowNormalFileActivity viewer = Robolectric.buildActivity(ShowNormalFileActivity.class, open).setup().get();
		// As with video, the viewer finishes after fetching and starts an ACTION_VIEW intent on
		// the downloaded file.
		assertTrue(TestSupport.waitFor(viewer::isFinishing));
		Intent view = shadowOf(viewer).getNextStartedActivity();
		assertNotNull(view);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(new File(view.getData().getPath()).exists());
	}
}
