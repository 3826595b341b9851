/*
 * Builds EditActivity with a title and a text, checks both are shown, changes the text and saves;
 * the activity must finish with RESULT_OK and return the new text under the same "data" key it was
 * given.
 */
package com.dordevel.yizhe.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.activity.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a text: the given text is shown under its title and the edited one comes back. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
	@Test
	public void editedTextReturned() {
		EditActivity edit = Robolectric.buildActivity(EditActivity.class,
				new Intent().putExtra("title", "修改群名称").putExtra("data", "会诊群")).setup().get();
		assertEquals("修改群名称", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
		TextView text = (TextView) edit.findViewById(R.id.edittext);
		assertEquals("会诊群", text.getText().toString());
		text.setText("肿瘤会诊群");
		// The save click alone must both finish the activity and set its result, so the shadow's
		// result is read straight after it.
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("肿瘤会诊群", shadowOf(edit).getResultIntent().getStringExtra("data"));
	}
}
