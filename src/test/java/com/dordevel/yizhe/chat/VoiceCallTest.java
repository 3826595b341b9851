/*
 * Drives the voice call screen through an outgoing call that is answered, muted, put on speaker
 * and hung up, and through an incoming call that is refused, then checks the call record left in
 * the conversation with the colleague. A further case checks that a call ended while muted leaves
 * the microphone unmuted once the screen is destroyed. The last case checks that an incoming call
 * launches the call screen, and it answers the call from that launch intent. Every case ends by
 * idling the main looper past the hang-up delay before reading the record.
 */
package com.dordevel.yizhe.chat;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.VoiceCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.dordevel.yizhe.chat.ChatTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice calls on the call stand-in: an outgoing call talked and hung up, an incoming one refused; mute and speaker. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
	/**
	 * The other end of every call, logged in first in setUp; the doctor the screens act for is
	 * logged in after it.
	 */
	private String colleague;
	private String me;

	@Before
	public void setUp() {
		colleague = TestSupport.loginDoctor("李医生");
		me = TestSupport.loginDoctor("张医生");
	}

	/** Past the end of a call: the record is saved and the screen closes 200 ms after the hang-up. */
	private static void ended() {
		// Idling 300 ms rather than exactly 200 gives margin, so that the delayed close and the
		// record saved at the hang-up have both run before the assertions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/**
	 * The username extra is always the colleague, and isComingCall chooses between the dialing
	 * mode and the ringing mode of the screen.
	 */
	private VoiceCallActivity call(boolean incoming) {
		return Robolectric.buildActivity(VoiceCallActivity.class,
				new Intent().putExtra("username", colleague).putExtra("isComingCall", incoming)).setup().get();
	}

	private String state(VoiceCallActivity call) {
		return ((TextView) call.findViewById(R.id.tv_call_state)).getText().toString();
	}

	/**
	 * Reads the last message of the conversation with the colleague, and fails unless it carries
	 * is_voice_call. The attribute defaults to false, so an ordinary text message does not pass as
	 * a call record.
	 */
	private EMMessage record() {
		EMMessage last = EMChatManager.getInstance().getConversation(colleague).getLastMessage();
		assertTrue(last.getBooleanAttribute("is_voice_call", false));
		return last;
	}

	@Test
	public void outgoingCallTalkedThenHungUp() {
		VoiceCallActivity call = call(false);
		// Lets the dialing step finish before the state text is read.
		settle();
		assertEquals("已经和对方建立连接，等待对方接受...", state(call));
		EMChatManager.getInstance().answerCall(); // the callee answers
		assertEquals("通话中...", state(call));

		// Both toggles are checked through AudioManager, not through their icons.
		call.findViewById(R.id.iv_mute).performClick();
		call.findViewById(R.id.iv_handsfree).performClick();
		AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
		assertTrue(audio.isMicrophoneMute());
		assertTrue(audio.isSpeakerphoneOn());

		call.findViewById(R.id.btn_hangup_call).performClick();
		assertEquals("挂断...", state(call));
		ended();
		assertTrue(call.isFinishing());
		EMMessage record = record();
		assertEquals(EMMessage.Direct.SEND, record.direct);
		assertTrue(((TextMessageBody) record.getBody()).getMessage().startsWith("通话时长 "));
	}

	@Test
	public void incomingCallRefusedTellsOnlyTheCaller() {
		// The caller's screen is built while the chat service is logged in as the colleague, and
		// the ringing screen is built after switching to this doctor, so each screen belongs to
		// its own side.
		ChatTestSupport.chatAs(colleague);
		VoiceCallActivity caller = Robolectric.buildActivity(VoiceCallActivity.class,
				new Intent().putExtra("username", me).putExtra("isComingCall", false)).setup().get();
		ChatTestSupport.chatAs(me);
		VoiceCallActivity call = call(true);
		call.findViewById(R.id.btn_refuse_call).performClick();
		assertEquals("对方拒绝接受！...", state(caller));
		// Only the caller is told of the refusal; the refusing side's state must not take the
		// "对方…" text.
		assertTrue(!state(call).startsWith("对方"));
		ended();
		assertTrue(call.isFinishing());
		EMMessage record = record();
		// On the refusing side the record is a received message from the colleague, not a sent
		// one.
		assertEquals(EMMessage.Direct.RECEIVE, record.direct);
		assertEquals(colleague, record.getFrom());
		assertEquals("已拒绝", ((TextMessageBody) record.getBody()).getMessage());
	}

	@Test
	public void aCallEndedWhileMutedGivesTheMicrophoneBack() {
		ActivityController<VoiceCallActivity> controller = Robolectric.buildActivity(VoiceCallActivity.class,
				new Intent().putExtra("username", colleague).putExtra("isComingCall", false)).setup();
		// The microphone is muted and the call is hung up before it is ever answered.
		controller.get().findViewById(R.id.iv_mute).performClick();
		controller.get().findViewById(R.id.btn_hangup_call).performClick();
		ended();
		// The destroy comes after the end of the call, so the mute state is read only once the
		// screen is fully torn down.
		controller.destroy();
		assertFalse(((AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE)).isMicrophoneMute());
	}

	@Test
	public void incomingCallOpensTheCallScreenToAnswer() throws Exception {
		ChatTestSupport.chatAs(colleague);
		// The colleague dials this doctor. The call reaches this doctor only after the chat
		// service is logged back in as them and settle has run.
		EMChatManager.getInstance().makeVoiceCall(me);
		ChatTestSupport.chatAs(me);
		settle();
		Intent ringing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VoiceCallActivity.class.getName(), ringing.getComponent().getClassName());
		assertEquals(colleague, ringing.getStringExtra("username"));
		VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class, ringing).setup().get();
		call.findViewById(R.id.btn_answer_call).performClick();
		assertEquals("通话中...", state(call));
		call.findViewById(R.id.btn_hangup_call).performClick();
		ended();
		assertTrue(call.isFinishing());
		assertTrue(((TextMessageBody) record().getBody()).getMessage().startsWith("通话时长 "));
	}
}
