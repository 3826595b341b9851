/*
 * Lists the log entries of one record, identified by the EXTRA_REQUEST_ID string, in swipeable
 * rows. onCreate reads the id, builds the screen and calls refresh, which issues a
 * CaseLogListRequest whose PatientLogCallback receives the entries, while LogAdapter binds each
 * entry's time, doctor name and text. save opens EditTextActivity for the record with request code
 * 14, and any result handled in onActivityResult reloads the same request. Deleting an entry goes
 * through the adapter, which sends a DeletePatientLogRequest by id.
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
import com.dordevel.yizhe.util.http.model.JPatientInfo;
import com.dordevel.yizhe.util.http.model.PatientLogModel;
import com.dordevel.yizhe.util.http.request.CaseLogListRequest;
import com.dordevel.yizhe.util.http.request.DeletePatientLogRequest;
import com.dordevel.yizhe.view.ListViewCompat;
import com.dordevel.yizhe.view.SlideView;

import java.util.ArrayList;

public class CheckRoomActivity extends BaseActivity {

	ListViewCompat listView;
	View emptyView;
	Button addPatientButton;
	LogAdapter logAdapter;
	String requestId;
	/**
	 * Set by refresh; onActivityResult reloads this same request, so it exists only once onCreate
	 * has reached refresh.
	 */
	private CaseLogListRequest roomLoader;

	/**
	 * Read from EXTRA_REQUEST_PATIENT when present; a failure while reading it is caught and
	 * leaves it null.
	 */
	private JPatientInfo patient;

	final void refresh() {
		// Builds a fresh request each time and replaces roomLoader with it.
		roomLoader = new CaseLogListRequest();
		roomLoader
				.setLoadListener(new PatientLogCallback(this));
		roomLoader.setMrid(requestId);
		roomLoader.reload();
	}

	public static void start(Context context, String id, JPatientInfo patient) {
		// Passes only the record id as EXTRA_REQUEST_ID; no result is expected.
		Intent intent = new Intent();
		intent.putExtra("EXTRA_REQUEST_ID", id);
		intent.setClass(context, CheckRoomActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void back(View view) {
		finish();
		overridePendingTransition(0, R.anim.anim_fade_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results carrying RESULT_UNSET trigger a reload.
		if (resultCode != RESULT_UNSET) {
			return;
		}
		roomLoader.reload();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scrollLeftFinish = false;
		Intent intent = getIntent();
		if (intent != null) {
			requestId = intent.getStringExtra("EXTRA_REQUEST_ID");
			try {
				patient = (JPatientInfo) intent
						.getSerializableExtra("EXTRA_REQUEST_PATIENT");
			} catch (java.lang.Exception e) {
				e.printStackTrace();
			}
		}
		// Without a record id the activity stays open with no layout and never loads.
		if (TextUtils.isEmpty(requestId)) {
			return;
		}
		setContentView(R.layout.check_room_activity);
		findViewById(R.id.back_tv).setVisibility(View.GONE);
		findViewById(R.id.back_cancle).setVisibility(View.VISIBLE);
		listView = (ListViewCompat) findViewById(R.id.list);
		emptyView = findViewById(R.id.empty);
		addPatientButton = (Button) findViewById(R.id.add_patient_button);
		addPatientButton.setOnClickListener(
				new EditClickListener(this));
		refresh();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void save(View view) {
		// Opens the text editor for this record with request code 14; its result reloads the list
		// through onActivityResult.
		EditTextActivity.start(this, requestId,
				14);
	}

	/**
	 * Holds the entries in logs and binds them into SlideView rows; it also toggles the activity's
	 * loading view and issues deletes.
	 */
	class LogAdapter extends BaseAdapter {

		final CheckRoomActivity activity = CheckRoomActivity.this;

		/**
		 * Starts empty, so getCount is 0 before the first load.
		 */
		ArrayList<PatientLogModel.JLog> logs = new ArrayList<PatientLogModel.JLog>();
		private LayoutInflater inflater = getLayoutInflater();

		protected void dismissProgress() {
			findViewById(R.id.loading).setVisibility(View.GONE);
		}

		protected void deleteLog(PatientLogModel.JLog jLog) {
			DeletePatientLogRequest request = new DeletePatientLogRequest();
			request.getParams().add("id", jLog.id);
			// DeleteLogCallback receives this adapter.
			request.setLoadListener(new DeleteLogCallback(this));
			request.reload();
		}

		public void setData(ArrayList<PatientLogModel.JLog> data) {
			// Keeps the given list itself, not a copy, and does not call notifyDataSetChanged.
			this.logs = data;
		}

		protected void showProgress() {
			findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}

		@Override
		public int getCount() {
			return logs.size();
		}

		@Override
		public Object getItem(int position) {
			return logs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they shift when entries are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SlideView slideView = (SlideView) convertView;
			LogViewHolder holder;

			// A new row wraps the inflated item in a SlideView and stores its holder as the tag;
			// recycled rows reuse both.
			if (slideView == null) {
				View itemView = inflater.inflate(
						R.layout.check_room_list_item, null);
				slideView = new SlideView(CheckRoomActivity.this);
				slideView.setContentView(itemView);
				holder = new LogViewHolder(slideView);
				slideView.setTag(holder);

			} else {
				holder = (LogViewHolder) slideView.getTag();
			}
			PatientLogModel.JLog item = logs.get(position);
			// The entry remembers its current row, and reset is called on that row before binding,
			// since a recycled SlideView may have shown another entry.
			item.slideView = slideView;
			item.slideView.reset();
			// The time value is passed in its string form.
			DateTimeUtils.setRelativeTime(item.time + "",
					holder.timeView);
			UserInfoCache.getInstance().displayName(item.doctorid, holder.nameView);
			holder.infoView.setText(item.text);
			// The click listener gets the row position, which indexes logs when clicked.
			holder.holderLayout
					.setOnClickListener(new DeleteLogClickListener(this, position));
			return slideView;
		}
	}

	private static class LogViewHolder {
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
}
