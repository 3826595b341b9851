/*
 * Works on a one-to-one chat in which the colleague has sent one text message. Each menu action
 * goes through ContextMenu as its own activity: a long press starts it for a result, the test
 * builds it, clicks an item and hands its result back to ChatActivity, which then copies, deletes
 * or forwards. Forwarding goes on through ForwardMessageActivity and a confirm dialog to a new
 * chat; blacklisting starts from a long press on the sender's head.
 */
package com.dordevel.yizhe.chat;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.activity.AlertDialog;
import com.dordevel.yizhe.easemob.chatui.activity.ChatActivity;
import com.dordevel.yizhe.easemob.chatui.activity.ContextMenu;
import com.dordevel.yizhe.easemob.chatui.activity.ForwardMessageActivity;
import com.dordevel.yizhe.easemob.chatui.domain.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import static com.dordevel.yizhe.chat.ChatTestSupport.row;
import static com.dordevel.yizhe.chat.ChatTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A message's actions: copy, delete and forward from its menu, its sender to the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest {
	private String me;
	private String colleague;
	private ChatActivity chat;

	@Before
	public void setUp() {
		// colleague first and me last, so after receiveText the chat is logged in as me and the
		// ChatActivity shows the received message at row 0.
		colleague = TestSupport.loginDoctor("李医生");
		me = TestSupport.loginDoctor("张医生");
		ChatTestSupport.receiveText(colleague, me, "化验单已出");
		chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", colleague)).setup().get();
	}

	/** Long-presses the message and picks a menu item; the menu's result goes back to the chat. */
	private void menu(int item) {
		// The long press must start an activity for result with REQUEST_CODE_CONTEXT_MENU;
		// receiveResult is given that same request intent so the chat gets the result under that
		// code.
		row(chat.getWindow().getDecorView(), 0).findViewById(R.id.bubble).performLongClick();
		ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(ChatActivity.REQUEST_CODE_CONTEXT_MENU, request.requestCode);
		ContextMenu menu = Robolectric.buildActivity(ContextMenu.class, request.intent).setup().get();
		// The copy item is visible for a text message, which is all these tests use.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_copy).getVisibility());
		menu.findViewById(item).performClick();
		assertTrue(menu.isFinishing());
		shadowOf(chat).receiveResult(request.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		// Lets the list redraw after the chat has acted on the result.
		settle();
	}

	@Test
	public void copyThenDelete() {
		menu(R.id.menu_copy);
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("化验单已出", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		menu(R.id.menu_delete);
		// Delete empties both the stored conversation and the list adapter.
		assertEquals(0, EMChatManager.getInstance().getConversation(colleague).getMsgCount());
		assertEquals(0, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void forwardToAnotherContact() {
		String third = TestSupport.loginDoctor("王医生");
		ChatTestSupport.chatAs(me);
		// The contact list is replaced by a map holding only the third doctor, after chatAs(me)
		// has put the chat back on me.
		User user = new User();
		user.setUsername(third);
		Map<String, User> contacts = new HashMap<String, User>();
		contacts.put(third, user);
		DemoApplication.getInstance().setContactList(contacts);

		menu(R.id.menu_forward);
		Intent forward = shadowOf(chat).getNextStartedActivity();
		assertEquals(ForwardMessageActivity.class.getName(), forward.getComponent().getClassName());
		ForwardMessageActivity picker = Robolectric.buildActivity(ForwardMessageActivity.class, forward).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		ShadowActivity.IntentForResult confirm = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(AlertDialog.class.getName(), confirm.intent.getComponent().getClassName());
		// Answering the dialog with RESULT_OK makes the picker start a chat with the chosen
		// doctor; the copy is read only after that chat has been built and settled.
		shadowOf(picker).receiveResult(confirm.intent, Activity.RESULT_OK, new Intent());

		Intent open = shadowOf(picker).getNextStartedActivity();
		assertEquals(third, open.getStringExtra("userId"));
		Robolectric.buildActivity(ChatActivity.class, open).setup();
		settle();
		EMMessage copy = EMChatManager.getInstance().getConversation(third).getLastMessage();
		assertEquals("化验单已出", ((TextMessageBody) copy.getBody()).getMessage());
		assertEquals(EMMessage.Status.SUCCESS, copy.status);
	}

	@Test
	public void senderMovedToTheBlacklist() {
		row(chat.getWindow().getDecorView(), 0).findViewById(R.id.iv_userhead).performLongClick();
		ShadowActivity.IntentForResult confirm = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(ChatActivity.REQUEST_CODE_ADD_TO_BLACKLIST, confirm.requestCode);
		// The result carries position 0, the row whose head was pressed.
		shadowOf(chat).receiveResult(confirm.intent, Activity.RESULT_OK, new Intent().putExtra("position", 0));
		assertTrue(EMContactManager.getInstance().getBlackListUsernames().contains(colleague));

		// Once blacklisted, a second message from the colleague must not be added, so the count
		// stays at 1.
		ChatTestSupport.receiveText(colleague, me, "还在吗");
		assertEquals(1, EMChatManager.getInstance().getConversation(colleague).getMsgCount());
	}
}
