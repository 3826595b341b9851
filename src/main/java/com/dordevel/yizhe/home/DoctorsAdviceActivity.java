/*
 * Shows a patient's advice entries in a list of slidable rows, fetched by a history request keyed
 * by the patient id passed in through start. onCreate reads the extras, builds the list and
 * adapter, then calls loadAdvice. updateAdviceList swaps in a loaded model's list and refreshes
 * the adapter. The save button opens the add-advice screen with request code 8, and any result for
 * that code reloads the list. Slide state reported by each row decides whether list item clicks
 * are listened for, and showAdviceDetail sends a delete request for an item's id.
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
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.activity.AndNewAdviceActivity;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.http.model.AdviceListModel;
import com.dordevel.yizhe.util.http.request.AdviceHistoryRequest;
import com.dordevel.yizhe.util.http.request.DeleteAdviceApi;
import com.dordevel.yizhe.view.ListViewCompat;
import com.dordevel.yizhe.view.SlideView;

import java.util.ArrayList;

public class DoctorsAdviceActivity extends BaseActivity implements View.OnClickListener, SlideView.OnSlideListener {

	private ListViewCompat listView;
	private AdviceAdapter adviceAdapter;
	private String patientId;
	private String requestName;
	/**
	 * Read from the "editable" extra in onCreate, defaulting to true when the extra is absent.
	 */
	private boolean editable = true;
	/**
	 * Backing list for AdviceAdapter. It starts empty in onCreate and is replaced as a whole by
	 * updateAdviceList, and the adapter reads this field on every call, so it always sees the
	 * current list.
	 */
	ArrayList<AdviceListModel.AdviceItem> adviceItems;
	
	String adviceKey = "DOCTORSADVICEACTIVITYKEY";
	
	/**
	 * Builds a fresh history request on each call, with the patient id sent as "pid", and gives
	 * its callback this activity. Called once from onCreate and again whenever the add-advice
	 * screen returns.
	 */
	final void loadAdvice() {
		AdviceHistoryRequest request = new AdviceHistoryRequest();
		request.getParams().add("pid", patientId);
		request.setLoadListener(new AdviceListCallback(this));
		request.reload();
	}
	
	/**
	 * Opens the screen in editable mode.
	 */
	public static void start(Context context, String patientId, String patientName) {
		start(context, patientId, patientName, true);
	}
	
	/**
	 * Puts the id, name and editable flag under the keys onCreate reads, then starts the activity
	 * without waiting for a result.
	 */
	public static void start(Context context, String patientId, String patientName, boolean editable) {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_REQUEST_ID", patientId);
		intent.putExtra("EXTRA_REQUEST_NAME", patientName);
		intent.putExtra("editable", editable);
		intent.setClass(context, DoctorsAdviceActivity.class);
		context.startActivity(intent);
	}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.scrollLeftFinish = false;
        
        Intent intent = getIntent();
        patientId = null;
        if (intent != null) {
        	patientId = intent.getStringExtra("EXTRA_REQUEST_ID");
        	requestName = intent.getStringExtra("EXTRA_REQUEST_NAME");
        	editable = intent.getBooleanExtra("editable", true);
        }
        
        // Without a patient id no layout is set and nothing loads, so listView and adviceAdapter
        // stay null.
        if (TextUtils.isEmpty(patientId)) {
        	return;
        }
        
        setContentView( R.layout.doctorsadvice_activity);
        findViewById(R.id.save_button).setOnClickListener(this);
        // The list must exist before the adapter is attached, because getCount reads it as soon as
        // the list view asks for rows.
        adviceItems = new ArrayList<AdviceListModel.AdviceItem>();
        listView = 	(ListViewCompat) findViewById(R.id.list);
        adviceAdapter = new AdviceAdapter();
        listView.setAdapter(adviceAdapter);
        loadAdvice();
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 8 is the request code used when adding new advice
		if (requestCode == 8) {
			// The result code is not checked, so returning from the add screen in any way
			// refreshes the list.
			loadAdvice();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_button:
			AndNewAdviceActivity.start(this, patientId, requestName, 8);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through back(), which finishes with a fade-out, and the key event still
		// reaches the superclass afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class AdviceAdapter extends BaseAdapter {

        final DoctorsAdviceActivity activity = DoctorsAdviceActivity.this;
        private LayoutInflater inflater;

        AdviceAdapter() {
            // Uses the outer activity's inflater, so the adapter can only be built once the
            // activity exists.
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return adviceItems.size();
        }

        @Override
        public Object getItem(int position) {
            return adviceItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they stop matching their items whenever the list is
            // replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Any recycled convertView is a SlideView built in the branch below, so the cast
            // holds, and its ViewHolder is kept in its tag.
            SlideView slideView = (SlideView) convertView;
        	ViewHolder holder = null;

        	if (slideView == null) {
	            View itemView = inflater.inflate(R.layout.activity_advicelist, null);
	            slideView = new SlideView(DoctorsAdviceActivity.this);
	            slideView.setContentView(itemView);
	            holder = new ViewHolder(slideView);
	            slideView.setOnSlideListener(DoctorsAdviceActivity.this);
	            slideView.setTag(holder);
        	} else {
                holder = (ViewHolder) slideView.getTag();
        	}
        	
            final AdviceListModel.AdviceItem item = adviceItems.get(position);
            // The item keeps a reference to the row now showing it, and reset is called on each
            // bind before the row's text is filled in.
            item.slideView = slideView;
            item.slideView.reset();

            holder.infoText.setText(item.info);
            
            DateTimeUtils.setRelativeTime(item.date, holder.timeText);
            // A new listener is made on every bind with the current position, so a recycled
            // container never keeps an earlier row's position.
            holder.container.setOnClickListener(new AdviceItemViewClickListener(this, position));
            return slideView;
        }
    }

    /**
     * Last status reported by any row through onSlideStateChanged.
     */
    protected int slideState;
    
    /**
     * Sends a delete request for the item's id, with ActionCallback receiving this activity;
     * nothing is removed from adviceItems here.
     */
    public void showAdviceDetail(AdviceListModel.AdviceItem item) {
    	DeleteAdviceApi adviceApi = new DeleteAdviceApi();
    	RequestParams params = adviceApi.getParams();
    	params.add("id", item.id);
    	adviceApi.setLoadListener(new ActionCallback(this));
    	adviceApi.reload();
    }
    
    @Override
    public void onSlideStateChanged(View v, int status) {
    	// One item-click listener serves the whole list, so whichever row reported its state last
    	// decides whether clicks are handled.
    	slideState = status;
    	// item clicks are only handled while an item is slid open
    	if (status == 2) {
    		listView.setOnItemClickListener(new AdviceItemClickListener(this));
    	} else {
    		listView.setOnItemClickListener(null);
    	}
    }
	
    private static class ViewHolder {
		public ViewHolder(View view) {
			infoText = (TextView) view.findViewById(R.id.info_tv);
			timeText = (TextView) view.findViewById(R.id.time_info);
			container = (ViewGroup) view.findViewById(R.id.holder);
		}
		public TextView infoText;
		public TextView timeText;
		public ViewGroup container;
	}
    
    protected void updateAdviceList(AdviceListModel model) {
    	// The model's list object itself becomes the backing list, so later changes to
    	// model.data.list show up in the adapter.
    	adviceItems = model.data.list;
		adviceAdapter.notifyDataSetChanged();
	}

    @Override
    public void back(View v) {
    	// Finishes with no enter animation and a fade-out on exit.
    	finish();
    	overridePendingTransition(0, R.anim.anim_fade_out);
    }
    
    
}
