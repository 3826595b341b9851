/*
 * Lets the user fill in private details for one record: phone, address, extra notes and emergency
 * contacts kept as relation-to-phone pairs. onCreate wires the fields and an empty contact map to
 * a ContactDeleteAdapter. When a record id was passed, it loads existing data through
 * PatientPrivacyRequest. Contacts are added through an inline form whose visibility swaps with the
 * add area, and each addition resizes the list to its full height. submit sends everything in one
 * ModifyPrivacyRequest and shows a progress dialog.
 */
package com.dordevel.yizhe.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.adapter.ContactDeleteAdapter;
import com.dordevel.yizhe.util.http.request.ModifyPrivacyRequest;
import com.dordevel.yizhe.util.http.request.PatientPrivacyRequest;
import com.dordevel.yizhe.util.http.request.Reloadable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 隐私信息填写
 * */
public class SecretInfoActivity extends BaseActivity implements View.OnClickListener {

	private String requestId;
	/**
	 * Static so the static refreshEmergencyList can reach it. It holds the list of the most
	 * recently created instance until that instance is destroyed.
	 */
	private static ListView listView;
	private ContactDeleteAdapter adapter;

	private Button cancelButton;
	private Button addButton;

	private LinearLayout urgentLayout;
	private LinearLayout addLayout;

	public static void start(Context context, String id) {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_REQUEST_ID", id);
		intent.setClass(context, SecretInfoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Sets the list's height to the sum of every row, each measured with unspecified size, plus
	 * the dividers between rows, so all rows show without the list scrolling. For example, three
	 * 60 px rows with 2 px dividers give 180 + 2 × 2 = 184 px. The adapter must be a
	 * ContactDeleteAdapter or the cast fails.
	 */
	public static void fitListHeight(ListView list) {
		if (list == null) {
			return;
		}
		ContactDeleteAdapter listAdapter = (ContactDeleteAdapter) list.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, list);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = totalHeight + list.getDividerHeight() * (listAdapter.getCount() - 1);
		list.setLayoutParams(params);
	}

	public static void refreshEmergencyList() {
		fitListHeight(listView);
	}

	private String phone = "";
	private String address = "";
	private String extra = "";
	private Map<String, String> contacts;

	private EditText addressEdit;
	private EditText extraEdit;
	private EditText phoneEdit;
	private EditText urgentNameEdit;
	private EditText urgentPhoneEdit;

	ProgressDialog progressDialog;

	private void submit() {

		phone = phoneEdit.getText().toString();
		address = addressEdit.getText().toString();
		extra = extraEdit.getText().toString();
		int s = contacts.size();
		Log.i("from SecretInfoActivity", "map.size();" + contacts.size());
		ModifyPrivacyRequest pa = new ModifyPrivacyRequest();
		// The emergency contacts go as a JSON object of name to phone.
		pa.modifyPrivacy(requestId, phone, address, new JSONObject(contacts).toString(), extra);
		Reloadable action = pa;
		if (action != null) {
			action.setLoadListener(new SecretInfoAddCallback(this));
			action.reload();
		}
		// The dialog is indeterminate and cannot be cancelled by the user. It is shown after the
		// request has been started.
		try {
			progressDialog = ProgressDialog.show(this, "正在保存", "请稍等...", true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加紧急联系人
	 * */
	private void addUrgentContact() {
		String urgent_name = urgentNameEdit.getText().toString().trim();
		String urgent_phone = urgentPhoneEdit.getText().toString().trim();
		// Relation is checked before phone, so with both empty only the relation message appears.
		if (TextUtils.isEmpty(urgent_name)) {
			Toast.makeText(this, "关系不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(urgent_phone)) {
			Toast.makeText(this, "联系方式不能为空", Toast.LENGTH_SHORT).show();
		} else {
			addLayout.setVisibility(View.VISIBLE);
			urgentLayout.setVisibility(View.GONE);
			// Contacts are keyed by relation, so adding the same relation again replaces its
			// earlier phone instead of adding a row.
			contacts.put(urgent_name, urgent_phone);
			// A new adapter is built over the same map so the list shows the new entry, and then
			// the list height is refitted.
			adapter = new ContactDeleteAdapter(this, contacts);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			refreshEmergencyList();
		}
	}

	public void loadInfo() {
		PatientPrivacyRequest loader = new PatientPrivacyRequest();
		loader.setMedicalRecordId(requestId);
		loader.setLoadListener(new SecretInfoPrivacyCallback(this));
		loader.reload();
	}

	public void click(View view) {

		// Opens the emergency-contact form with empty fields and hides the add area. The cancel
		// button in onClick reverses this without saving anything.
		addLayout.setVisibility(View.GONE);
		urgentLayout.setVisibility(View.VISIBLE);
		urgentNameEdit.setText("");
		urgentPhoneEdit.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_add:
				addUrgentContact();
				break;
			case R.id.bt_cancle:
				addLayout.setVisibility(View.VISIBLE);
				urgentLayout.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secret_info_activity);

		phoneEdit = (EditText) findViewById(R.id.tv_phone);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		addressEdit = (EditText) findViewById(R.id.et_address);

		urgentNameEdit = (EditText) findViewById(R.id.et_urgent_name);
		urgentPhoneEdit = (EditText) findViewById(R.id.et_urgent_phone);
		urgentPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		extraEdit = (EditText) findViewById(R.id.extra);
		addButton = (Button) findViewById(R.id.bt_add);
		cancelButton = (Button) findViewById(R.id.bt_cancle);
		addButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		urgentLayout = (LinearLayout) findViewById(R.id.ll_urgent);
		addLayout = (LinearLayout) findViewById(R.id.add_jjlxr);
		listView = (ListView) findViewById(R.id.ll_emergency);
		// The map must exist before the adapter is built, because the adapter, submit and
		// addUrgentContact all use it.
		contacts = new HashMap<String, String>();
		adapter = new ContactDeleteAdapter(this, contacts);
		listView.setAdapter(adapter);

		Intent intent = getIntent();
		requestId = null;
		if (intent != null) {
			requestId = intent.getStringExtra("EXTRA_REQUEST_ID");
		}
		// Existing privacy data is loaded only for a non-empty record id; otherwise the form
		// starts blank.
		if (!TextUtils.isEmpty(requestId)) {
			loadInfo();
		}
	}

	public void save1(View view) {
		// SecretInfoAddCallback closes the screen once the save succeeds.
		submit();
	}

	@Override
	protected void onDestroy() {
		// The context check keeps the destruction of an older instance from clearing the list of a
		// newer one.
		if (listView != null && listView.getContext() == this) {
			listView = null;
		}
		super.onDestroy();
	}
}
