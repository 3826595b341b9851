/*
 * Runs as a small dialog activity. The caller passes the row's position and the message type as an
 * EMMessage.Type ordinal. Only the actions that fit that type are shown, and a tap returns the
 * action with the position echoed back.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.dordevel.yizhe.R;

/**
 * The actions of a long-pressed message, as a small dialog: copy (text), delete (all), forward (text
 * and picture). The chosen one returns as the result code, with the row's "position".
 */
public class ContextMenu extends Activity implements View.OnClickListener {
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.context_menu);
		// A missing position comes through as -1 and is passed back unchanged.
		position = getIntent().getIntExtra("position", -1);
		int type = getIntent().getIntExtra("type", -1);
		// The caller must send Type.ordinal(). A missing type (-1) matches neither test, which
		// leaves only delete visible.
		boolean text = type == EMMessage.Type.TXT.ordinal();
		boolean forward = text || type == EMMessage.Type.IMAGE.ordinal();
		findViewById(R.id.menu_copy).setVisibility(text ? View.VISIBLE : View.GONE);
		findViewById(R.id.menu_forward).setVisibility(forward ? View.VISIBLE : View.GONE);
		findViewById(R.id.menu_copy).setOnClickListener(this);
		findViewById(R.id.menu_delete).setOnClickListener(this);
		findViewById(R.id.menu_forward).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than copy or forward falls through to delete.
		int result = v.getId() == R.id.menu_copy ? ChatActivity.RESULT_CODE_COPY
				: v.getId() == R.id.menu_forward ? ChatActivity.RESULT_CODE_FORWARD : ChatActivity.RESULT_CODE_DELETE;
		setResult(result, new Intent().putExtra("position", position));
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// No setResult call is made here, so the caller gets the Activity default result,
		// RESULT_CANCELED.
		finish();
		return true;
	}
}
