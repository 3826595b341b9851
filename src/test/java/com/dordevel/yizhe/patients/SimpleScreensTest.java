/*
 * Opens several screens directly with Robolectric and finds their views by the text they show. The
 * first test checks that three screens show their titles and that the order screen's back view
 * finishes it. The second gives the sort screen four status titles and taps one away. It then
 * simulates dragging one title onto another and checks both the order returned on back and the
 * order of the container's child views.
 */
package com.dordevel.yizhe.patients;

import android.app.Activity;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.home.AddCheckRoomInfoActivity;
import com.dordevel.yizhe.home.OrderMsgActivity;
import com.dordevel.yizhe.home.QuestionnaireActivity;
import com.dordevel.yizhe.home.SortTitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The simple screens show their pages and close on back; the status titles' order screen
 * removes a tapped title, moves a dropped one and returns the order.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleScreensTest {

	/**
	 * Sets the component on the intent it is given, so extras the caller put there reach the
	 * activity; setup runs create, start and resume.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	@Test
	public void simpleScreensShowTheirPagesAndGoBack() {
		Activity order = open(OrderMsgActivity.class, new Intent().putExtra("EXTRA_REQUEST_ID", "7"));
		assertNotNull(Screens.text(order, "订单详情"));
		Activity questionnaire = open(QuestionnaireActivity.class, new Intent().putExtra("EXTRA_REQUEST_ID", "7"));
		assertNotNull(Screens.text(questionnaire, "问卷调查"));
		Activity checkRoom = open(AddCheckRoomInfoActivity.class, new Intent());
		assertNotNull(Screens.text(checkRoom, "添加查房记录"));

		Screens.click(order, "返回");
		assertTrue(order.isFinishing());
	}

	@Test
	public void sortTitlesRemovesTappedMovesDroppedAndReturnsOrder() {
		SortTitleActivity activity = open(SortTitleActivity.class, new Intent().putStringArrayListExtra("titles",
				new ArrayList<String>(Arrays.asList("全部", "住院", "门诊", "出院"))));
		// Tapping a title removes it, which leaves 全部, 住院 and 出院.
		Screens.click(activity, "门诊");

		ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
		// Both views are looked up before the drag, while the remaining titles are still in their
		// starting order.
		View dragged = Screens.text(activity, "全部");
		View target = Screens.text(activity, "出院");
		// The drag starts with the dragged view as its local state. The drop lands one pixel
		// inside the target's top-left corner, in container coordinates, so the container resolves
		// that point to the target.
		container.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(dragged).build());
		container.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
				.setX(target.getLeft() + 1).setY(target.getTop() + 1).setLocalState(dragged).build());

		// Back sets RESULT_OK with the titles in their new order: starting from 全部, 住院, 出院,
		// dropping 全部 on 出院 gives 住院, 出院, 全部.
		Screens.click(activity, "返回");
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(Arrays.asList("住院", "出院", "全部"), shadowOf(activity).getResultIntent().getStringArrayListExtra("titles"));
		// The views are rearranged as well, not only the returned list: the dropped title is now
		// the container's third child.
		assertEquals("全部", ((android.widget.TextView) container.getChildAt(2)).getText().toString());
	}
}
