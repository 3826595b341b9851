/*
 * Exercises the advice screens in Robolectric against the backend from TestSupport and checks both
 * the views and the records that backend keeps. Each test first makes a fresh doctor and patient
 * with patientOfNewDoctor. That keeps the patient id unique, so lastAdvice can tell this test's
 * advice apart. The history test seeds two advice records through SendAdviceRequest, lists them,
 * opens one, deletes one and opens the add screen. The other two tests send advice from
 * AndNewAdviceActivity and save or send a template from SendAdviceActivity.
 */
package com.dordevel.yizhe.advice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.TestSupport;
import com.dordevel.yizhe.easemob.chatui.activity.AndNewAdviceActivity;
import com.dordevel.yizhe.easemob.chatui.activity.ParticularAdvice;
import com.dordevel.yizhe.easemob.chatui.activity.SendAdviceActivity;
import com.dordevel.yizhe.home.DoctorsAdviceActivity;
import com.dordevel.yizhe.util.http.request.SendAdviceRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.dordevel.yizhe.TestSupport.backend;
import static com.dordevel.yizhe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The advice history with delete, new advice from a template or written anew, a template saved or sent. */
@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

	/**
	 * Returns whatever id addPatient gives, which the tests then use as the patient id. The phone
	 * is "137" plus a random number zero-padded to 8 digits. For example, 0.0421 times 1e8 gives
	 * 4210000, which becomes "13704210000". Math.random() stays below 1, so the number never needs
	 * more than 8 digits.
	 */
	static String patientOfNewDoctor(String doctor) {
		String uid = TestSupport.loginDoctor(doctor);
		return backend().addPatient(uid, "赵敏", "137" + String.format("%08d", (int) (Math.random() * 1e8)));
	}

	/**
	 * Reads only the newest advice record and gives null when the list is empty or that record
	 * belongs to another patient. Callers wrap it in waitFor, so null simply means the record has
	 * not arrived yet.
	 */
	static Map<String, Object> lastAdvice(String pid) {
		List<Map<String, Object>> advice = backend().records("advice");
		// Earlier records are never searched, so one that is no longer last is not found here.
		Map<String, Object> last = advice.isEmpty() ? null : advice.get(advice.size() - 1);
		return last != null && pid.equals(last.get("_mrid")) ? last : null;
	}

	@Test
	public void historyListsTheAdviceDeletesOneAndAddsMore() {
		String pid = patientOfNewDoctor("钱医生");
		// sent as the template screen sends it (the text alone), then as the new-advice screen (title and content)
		for (String[] params : new String[][] {{"str", "每天散步半小时"}, {"title", "低盐饮食", "content", "盐少于5g"}}) {
			SendAdviceRequest send = new SendAdviceRequest();
			send.getParams().add("pid", pid);
			for (int i = 0; i < params.length; i += 2)
				send.getParams().add(params[i], params[i + 1]);
			// Waiting after each send keeps the two records in send order, and the history below
			// relies on that order.
			send.reload();
			assertTrue(waitFor(() -> lastAdvice(pid) != null && params[params.length - 1].equals(lastAdvice(pid).get("content"))));
		}

		// A plain Activity is the launcher, so the intent that start builds can be taken from its
		// shadow and used to build the real history screen.
		Activity casePage = Robolectric.buildActivity(Activity.class).setup().get();
		DoctorsAdviceActivity.start(casePage, pid, "赵敏");
		Intent opened = shadowOf(casePage).getNextStartedActivity();
		DoctorsAdviceActivity history = Robolectric.buildActivity(DoctorsAdviceActivity.class, opened).setup().get();
		ListView list = (ListView) history.findViewById(R.id.list);
		assertTrue(waitFor(() -> list.getChildCount() == 2));
		// Newest first: the second record, which has a title, is row 0 with title and content
		// joined by a newline. The text-only record is row 1.
		assertEquals("低盐饮食\n盐少于5g", ((TextView) list.getChildAt(0).findViewById(R.id.info_tv)).getText().toString());
		assertEquals("每天散步半小时", ((TextView) list.getChildAt(1).findViewById(R.id.info_tv)).getText().toString());

		// a row slid open, then tapped, shows the advice
		View row = list.getChildAt(0);
		// Down at x=300, then move and up at x=100, all at y=10, is a 200-pixel slide to the left
		// on row 0 before it is tapped. Every event uses the same down time and event time.
		long now = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 10, 0));
		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(history).getNextStartedActivity();
		ParticularAdvice advice = Robolectric.buildActivity(ParticularAdvice.class, detail).setup().get();
		assertEquals("低盐饮食\n盐少于5g", ((TextView) advice.findViewById(R.id.info_tv)).getText().toString());
		// Only the suffix is checked, since the count of seconds before it depends on how long the
		// test took.
		assertTrue(((TextView) advice.findViewById(R.id.time_tv)).getText().toString().endsWith("秒前"));

		// Tapping the slid-open row's holder deletes it. The newest backend record then being the
		// first one sent shows the record itself went, not just the row.
		list.getChildAt(0).findViewById(R.id.holder).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		assertEquals("每天散步半小时", lastAdvice(pid).get("content"));

		history.findViewById(R.id.save_button).performClick();
		// The add button must start AndNewAdviceActivity for a result, with request code 8 and the
		// patient id as "pid".
		ShadowActivity.IntentForResult add = shadowOf(history).getNextStartedActivityForResult();
		assertEquals(AndNewAdviceActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals(8, add.requestCode);
		assertEquals(pid, add.intent.getStringExtra("pid"));
	}

	@Test
	public void newAdviceGoesFromATemplateOrWithATypedTitleAsTyped() {
		String pid = patientOfNewDoctor("孙医生");
		// The same intent builds two separate screens below, one for each way of writing advice.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndNewAdviceActivity.class)
				.putExtra("pid", pid).putExtra("pname", "赵敏");

		AndNewAdviceActivity fromTemplate = Robolectric.buildActivity(AndNewAdviceActivity.class, intent).setup().get();
		TextView title = (TextView) fromTemplate.findViewById(R.id.edit_title);
		// The title is filled only after the templates load, hence the wait for the template
		// title.
		assertTrue(waitFor(() -> "低盐饮食".equals(title.getText().toString())));
		((EditText) fromTemplate.findViewById(R.id.edit_message)).setText("盐少于5g，100%遵守");
		fromTemplate.findViewById(R.id.send_tv).performClick();
		assertTrue(waitFor(() -> lastAdvice(pid) != null && fromTemplate.isFinishing()));
		assertEquals("盐少于5g，100%遵守", lastAdvice(pid).get("content"));
		assertEquals("低盐饮食", lastAdvice(pid).get("title"));

		AndNewAdviceActivity written = Robolectric.buildActivity(AndNewAdviceActivity.class, intent).setup().get();
		ListView templates = (ListView) written.findViewById(R.id.list_docs);
		// The list holds three entries. Opening it by tapping the title and picking position 2,
		// the last entry, selects a new template, as the asserted title text shows.
		assertTrue(waitFor(() -> templates.getAdapter().getCount() == 3));
		written.findViewById(R.id.edit_title).performClick();
		templates.performItemClick(null, 2, 0);
		assertEquals("--  新的模板  --", ((TextView) written.findViewById(R.id.edit_title)).getText().toString());
		((EditText) written.findViewById(R.id.edit_message)).setText("收缩压高于140时+1次复诊 %d");
		written.findViewById(R.id.send_tv).performClick();
		// Sending under the new-template title shows a dialog that asks for the real title. The
		// one typed there is stored as "title", with "is_custom" set to 1.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_edittext)).setText("复诊 50%");
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertTrue(waitFor(() -> written.isFinishing()));
		assertEquals("收缩压高于140时+1次复诊 %d", lastAdvice(pid).get("content"));
		assertEquals("复诊 50%", lastAdvice(pid).get("title"));
		assertEquals(1, lastAdvice(pid).get("is_custom"));
	}

	@Test
	public void aTemplateWithEmptyFieldsIsRefusedAndAFullOneSavedAndSent() {
		String pid = patientOfNewDoctor("周医生");
		String uid = (String) backend().patient(pid).get("doctorid");
		// tid stays null if no template has that title, and the loop keeps the last match when
		// several do.
		String tid = null;
		for (Map<String, Object> t : backend().records("templates")) {
			if ("规律服药".equals(t.get("title")))
				tid = (String) t.get("id");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendAdviceActivity.class)
				.putExtra("id", tid).putExtra("pid", pid).putExtra("message", "医嘱模板");
		SendAdviceActivity template = Robolectric.buildActivity(SendAdviceActivity.class, intent).setup().get();
		EditText title = (EditText) template.findViewById(R.id.main_title_tv);
		EditText message = (EditText) template.findViewById(R.id.message_et);
		assertTrue(waitFor(() -> "规律服药".equals(title.getText().toString())));

		// Empty title is checked first, then empty content. Both save toasts are read right after
		// the click, with no wait.
		title.setText("");
		template.findViewById(R.id.save_button).performClick();
		assertEquals("模板标题不可以为空", ShadowToast.getTextOfLatestToast());
		title.setText("按时服药");
		message.setText("");
		template.findViewById(R.id.save_button).performClick();
		assertEquals("模板内容不可以为空", ShadowToast.getTextOfLatestToast());
		// Sending with empty content gives its own toast, awaited here, and the screen must stay
		// open.
		template.findViewById(R.id.send_tv).performClick();
		assertTrue(waitFor(() -> "医嘱内容不能为空".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(template.isFinishing());

		message.setText("漏服不补，剂量100%照旧");
		template.findViewById(R.id.save_button).performClick();
		assertTrue(waitFor(() -> template.isFinishing()));
		List<Map<String, Object>> saved = backend().records("templates");
		// The newest template record must carry the saved title and content, with "_doctor" equal
		// to the patient's doctor id read above.
		Map<String, Object> mine = saved.get(saved.size() - 1);
		assertEquals("按时服药", mine.get("title"));
		assertEquals("漏服不补，剂量100%照旧", mine.get("content"));
		assertEquals(uid, mine.get("_doctor"));

		// A second screen on the same intent loads the template by id. Waiting for a non-empty
		// message makes sure that load finished before Send. The content expected is the
		// template's own text, not the text saved above.
		SendAdviceActivity sending = Robolectric.buildActivity(SendAdviceActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> ((TextView) sending.findViewById(R.id.message_et)).length() > 0));
		sending.findViewById(R.id.send_tv).performClick();
		assertTrue(waitFor(() -> sending.isFinishing()));
		assertEquals("按时按量服药，不要自行停药或减量。", lastAdvice(pid).get("content"));
	}
}
