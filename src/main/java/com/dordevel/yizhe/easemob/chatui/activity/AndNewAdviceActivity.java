/*
 * Lets a doctor write and send a medical advice (医嘱) to one patient, optionally starting from a
 * saved template. start launches it for a result with the patient id and name as "pid" and "pname"
 * extras, which onCreate reads. onCreate calls loadTemplates, whose AdviceListCallback receives
 * the template list, and binds TemplateAdapter to adviceList for the dropdown. fillAdvice copies a
 * chosen template into the form and records it in selectedAdvice. sendAdvice posts the edited
 * content with the template id, title and custom flag, and AndNewAdviceCallback handles the reply.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.home.DoctorsAdviceActivity;
import com.dordevel.yizhe.util.http.model.AdviceListModel;
import com.dordevel.yizhe.util.http.request.AdviceListRequest;
import com.dordevel.yizhe.util.http.request.SendAdviceRequest;

import java.util.ArrayList;

public class AndNewAdviceActivity extends com.dordevel.yizhe.BaseActivity {
    private EditText messageEdit;
    TemplateAdapter adapter;
    private ImageView showMoreView;
    protected ArrayList<AdviceListModel.AdviceItem> adviceList;
    private String patientId;
    private String patientName;
    LinearLayout listLayout;
    private String placeholder = "";
    TextView titleText;
    Dialog dialog;
    private ListView docsList;
    /**
     * Starts as a blank item rather than null, so its fields can be read before any template is
     * chosen.
     */
    AdviceListModel.AdviceItem selectedAdvice = new AdviceListModel.AdviceItem();
    /**
     * reload sends the request; results arrive through AdviceListCallback, which holds this
     * activity.
     */
    private void loadTemplates() {
        AdviceListRequest patientAdvice = new AdviceListRequest();
        patientAdvice.setLoadListener(new AdviceListCallback(this));
        patientAdvice.reload();
    }
    public static  void start(DoctorsAdviceActivity context,final String pid,String pname,int requestCode){

        Intent intent = new Intent(context, AndNewAdviceActivity.class);
        intent.putExtra("pid",pid);
        intent.putExtra("pname",pname);
        // Uses startActivityForResult so the calling DoctorsAdviceActivity gets the outcome under
        // requestCode.
        context.startActivityForResult(intent, requestCode);
    }
    final void showTitleDialog() {
        dialog = new Dialog(this,R.style.showPatientMessageAppDialogStyle);
        View view = View.inflate(this, R.layout.dialog_patient_info, null);
        // The dialog is sized from the screen, four fifths of its width and two fifths of its
        // height, e.g. 864 by 768 pixels on a 1080 by 1920 screen.
        dialog.setContentView(view,new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels*4/5,getResources().getDisplayMetrics().heightPixels*2/5));
        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView ok = (TextView) view.findViewById(R.id.dialog_ok);
        TextView titleTextView = (TextView) view.findViewById(R.id.dialog_show_title_textview);
        // The patient info layout is reused as a title prompt by hiding its body text and showing
        // its input field.
        view.findViewById(R.id.dialog_context).setVisibility(View.GONE);
        final EditText edittext = (EditText) view.findViewById(R.id.dialog_edittext);
        edittext.setVisibility(View.VISIBLE);
        edittext.setHint("请输入医嘱标题");
        // The confirm listener gets the edit field so it can read the typed title.
        ok.setOnClickListener(new TitleConfirmListener(this, edittext));
        cancel.setOnClickListener(new DismissDialogListener(this));
        dialog.show();
    }
    class ViewHolder {
        TextView titleView;
    }
    /**
     * 模版列表适配器
     */
    public class TemplateAdapter extends BaseAdapter {
        /**
         * Holder of the row being bound, reassigned on every getView call.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            // The row count follows adviceList, so the list view must be refreshed after that list
            // changes.
            return adviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // 如果convertView为空，解析布局文件，初始化控件，设置tag
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(AndNewAdviceActivity.this,
                        R.layout.activity_advicelist_item, null);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows are rebound here, so each row shows the title at its own position.
            holder.titleView.setText(adviceList.get(position).title);

            return convertView;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent()!=null) {
            // Reads the extras written by start; patientName is later shown in the send label.
            patientId = getIntent().getExtras().getString("pid");
            patientName = getIntent().getExtras().getString("pname");
        }

        setContentView(R.layout.activity_add_newadvice);
        // Created before the adapter so getCount has a list to read.
        adviceList =  new ArrayList<AdviceListModel.AdviceItem>();
        titleText = (TextView) findViewById(R.id.edit_title);
        messageEdit = (EditText) findViewById(R.id.edit_message);
        showMoreView = (ImageView) findViewById(R.id.show_more);
        listLayout = (LinearLayout) findViewById(R.id.list_layout);
        loadTemplates();
        titleText.setOnClickListener(new ToggleSlideAnimationClickListener(this));//显示下拉列表

        docsList = (ListView) findViewById(R.id.list_docs);

        adapter = new TemplateAdapter();
        docsList.setAdapter(adapter);
        docsList.setOnItemClickListener(new AdviceItemClickListener(this));
        ((TextView )findViewById(R.id.send_tv)).setText("发送医嘱给："+patientName);
        findViewById(R.id.send_tv).setOnClickListener(new AdviceClickListener(this));
    }





    /**
     * 模板适配器填充
     */
    protected void fillAdvice(AdviceListModel.AdviceItem item) {
        // Records the template as the current choice and overwrites whatever was typed in the
        // title and message fields with its title and content.
        selectedAdvice = item;
        titleText.setText(item.title);
        messageEdit.setText(item.content);
    }

    /**
     * 发送医嘱
     */
    protected void sendAdvice(String templateId, String adviceTitle,int isCustom) {
        // The content is read from the edit box at send time, so edits made after choosing a
        // template are sent.
        String content = messageEdit.getText().toString();
        SendAdviceRequest sendRequest = new SendAdviceRequest();
        com.loopj.android.http.RequestParams params = sendRequest.getParams();
        params.add("pid", patientId);
        params.add("template_id", templateId);
        params.add("title", adviceTitle);
        // is_custom is sent as a decimal string, e.g. 1 becomes "1".
        params.add("is_custom", String.valueOf(isCustom));
        params.add("content", content);
        sendRequest.setLoadListener(new AndNewAdviceCallback(this));
        sendRequest.reload();
    }



}
