/*
 * Lists the shorthand notes of one medical record and lets the user add or remove them. onCreate
 * reads the record id and an editable flag. Only with a non-empty id does it set the layout and
 * call loadLogs, which keeps its request in logRequest so a returning editor can trigger a reload.
 * The add and save buttons both open EditTextActivity for the record, and both are hidden when
 * editable is false. LogAdapter binds each note into a SlideView row and sends deletions through
 * DeleteShortHandRequest.
 */
package com.dordevel.yizhe.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.PatientLogModel;
import com.dordevel.yizhe.util.http.model.PatientLogModel.JLog;
import com.dordevel.yizhe.util.http.request.DeleteShortHandRequest;
import com.dordevel.yizhe.util.http.request.PatientShorthandRequest;
import com.dordevel.yizhe.view.ListViewCompat;
import com.dordevel.yizhe.view.SlideView;

import java.util.ArrayList;

/**
 * 病历速记 * */
public class ShorthandActivity extends BaseActivity implements
		View.OnClickListener {

	@SuppressWarnings("unused")
	private String requestId;
	private boolean editable = true;

	Button addButton;

	ListViewCompat listView;
	LogAdapter logAdapter;

	final void loadLogs() {
		// Each call replaces logRequest with a new request. onActivityResult reloads this same
		// request, so loadLogs must have run first.
		logRequest = new PatientShorthandRequest();
		logRequest.setLoadListener(new ShorthandLogCallback(this));
		logRequest.setMedicalRecordId(requestId);
		logRequest.reload();
	}

	public static void start(Context context, String id) {
		// Opens the screen in editable mode.
		startWithEditable(context, id, true);
	}

	public static void startWithEditable(Context context, String id,
			boolean editable) {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_REQUEST_ID", id);
		intent.putExtra("editable", editable);
		intent.setClass(context, ShorthandActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 返回
	 * */
	@Override
	public void back(View view) {
		finish();
		overridePendingTransition(0, R.anim.anim_fade_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the notes when the returning screen's result code equals STATE_UNSET.
		if (resultCode == STATE_UNSET) {
			logRequest.reload();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_patient_button:
			EditTextActivity.start(this, requestId, 13);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scrollLeftFinish = false;
		Intent intent = getIntent();
		requestId = null;
		if (intent != null) {
			requestId = intent.getStringExtra("EXTRA_REQUEST_ID");
			// A missing editable extra leaves the screen editable.
			editable = intent.getBooleanExtra("editable", true);
		}
		// Without a record id no layout is set and nothing loads, so the screen stays empty.
		if (!TextUtils.isEmpty(requestId)) {
			setContentView(R.layout.shorthand_activity);
			findViewById(R.id.back_tv).setVisibility(View.GONE);
			findViewById(R.id.back_cancle).setVisibility(View.VISIBLE);

			addButton = (Button) findViewById(R.id.add_patient_button);

			Button save_button = (Button) findViewById(R.id.save_button);

			// The add button gets a click listener only in editable mode; otherwise both buttons
			// are hidden.
			if (editable) {
				addButton.setOnClickListener(this);
				addButton.setVisibility(View.VISIBLE);
				save_button.setVisibility(View.VISIBLE);
			} else {
				addButton.setText("暂无资料");
				addButton.setVisibility(View.GONE);
				save_button.setVisibility(View.GONE);
			}

			listView = (ListViewCompat) findViewById(R.id.list);
			loadLogs();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void save(View view) {
		EditTextActivity.start(this, requestId, 13);
	}

	static private class LogViewHolder {
		TextView nameView;
		TextView infoView;
		TextView timeView;
		public ViewGroup holderLayout;

		LogViewHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.name_tv);
			infoView = (TextView) view.findViewById(R.id.info_tv);
			timeView = (TextView) view.findViewById(R.id.time_tv);
			holderLayout = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

	private PatientShorthandRequest logRequest;

	class LogAdapter extends BaseAdapter {
		final ShorthandActivity activity = ShorthandActivity.this;

		ArrayList<PatientLogModel.JLog> items = new ArrayList<PatientLogModel.JLog>();

		public void setData(ArrayList<JLog> data) {
			this.items = data;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private LayoutInflater inflater = getLayoutInflater();

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LogViewHolder holder;
			// Recycled rows are SlideView instances built below, each with its holder stored as
			// the tag, so the cast holds for any row this adapter returned.
			SlideView slideView = (SlideView) convertView;
			if (slideView == null) {
				View itemView = inflater.inflate(
						R.layout.check_room_list_item, null);

				slideView = new SlideView(ShorthandActivity.this);
				slideView.setContentView(itemView);

				holder = new LogViewHolder(slideView);
				slideView.setTag(holder);
			} else {
				holder = (LogViewHolder) slideView.getTag();
			}
			JLog item = items.get(position);
			// Each bound note records the row view now showing it. shrink is called on that row on
			// every bind, whether the row is new or recycled.
			item.slideView = slideView;
			item.slideView.shrink();

			// Concatenating with an empty string turns the time value into the text form that
			// setRelativeTime takes.
			DateTimeUtils.setRelativeTime("" + item.time, holder.timeView);

			UserInfoCache.getInstance().displayName(item.doctorid, holder.nameView);

			holder.infoView.setText(item.text);

			// Each bind installs a new listener carrying this adapter and the current position, so
			// a recycled row reports its new position.
			holder.holderLayout.setOnClickListener(new ShorthandDeleteClickListener(this, position));

			return slideView;
		}

		/**
		 * Despite its name, this sends a DeleteShortHandRequest for the note's id and passes the
		 * result to ShorthandDeleteCallback.
		 */
		protected void loadDetail(JLog jLog) {

			DeleteShortHandRequest log = new DeleteShortHandRequest();
			log.getParams().put("id", jLog.id);
			log.setLoadListener(new ShorthandDeleteCallback(this));
			log.reload();

		}
	}
}
