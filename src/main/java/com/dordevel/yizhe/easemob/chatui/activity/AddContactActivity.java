/*
 * Searches users by the typed name, shows the first match, and sends a friend request to it,
 * besides opening specialty, hospital and contact screens. searchContact passes a non-empty name
 * to searchUser, which clears userInfoList, shows progressDialog and calls SearchUserApi with an
 * AddContactResponseHandler; parseUsers then fills userInfoList from a JSON reply and shows its
 * first entry. addContact takes its target id from that first entry (or from searchName when
 * searchByUid is set), rejects the current user and existing contacts, then starts
 * AddFriendCallback on a new thread. Both requests share the progressDialog field, and
 * dismissProgress closes whichever dialog was created last.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.jump.JumpHelper;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.mine.contacts.FindNewFriendsContactActivity;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;
import com.dordevel.yizhe.util.http.request.SearchUserApi;
import com.dordevel.yizhe.widget.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加好友页面
 */
public class AddContactActivity extends com.dordevel.yizhe.BaseActivity implements View.OnClickListener{
    static String TAG = AddContactActivity.class.getSimpleName();
    private EditText noteEdit;
    private LinearLayout userLayout;
    private TextView nameText;
    private RelativeLayout sweepLayout;
    private String searchName;
    private InputMethodManager inputMethodManager;
    ProgressDialog progressDialog;

    private TextView specialtyText;
    private TextView hospitalText;
    private TextView contactText;
    private RelativeLayout specialtyLayout;
    private RelativeLayout hospitalLayout;
    private RelativeLayout contactLayout;
    /**
     * Request codes passed to the specialty and hospital pickers; the contact screen is started
     * without one.
     */
    private int SPECIALTY_REQUEST = 71;
    private int HOSPITAL_REQUEST = 72;
    private int CONTACT_REQUEST = 73;
    private Button searchButton;
    private ImageView avatarView;
    /**
     * Holds the results of the latest search; searchUser clears it and parseUsers appends to it,
     * and only index 0 is shown or used by addContact.
     */
    private ArrayList<SimpleUserInfo> userInfoList = new ArrayList<SimpleUserInfo>();
    /**
     * When true, addContact sends the request to searchName itself instead of to the first search
     * result.
     */
    private boolean searchByUid = false;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_add_contact);
        noteEdit = (EditText) findViewById(R.id.edit_note);
        userLayout = (LinearLayout) findViewById(R.id.ll_user);
        nameText = (TextView) findViewById(R.id.name);
        sweepLayout = (RelativeLayout)findViewById(R.id.sweep_rl);


        specialtyLayout = (RelativeLayout)findViewById(R.id.specialty_rl);
        specialtyLayout.setOnClickListener(this);
        hospitalLayout = (RelativeLayout)findViewById(R.id.hospital_rl);
        hospitalLayout.setOnClickListener(this);
        contactLayout = (RelativeLayout)findViewById(R.id.Contact_rl);
        contactLayout.setOnClickListener(this);
        specialtyText = (TextView) findViewById(R.id.specialty_tv);
        hospitalText = (TextView) findViewById(R.id.hospital_tv);
        contactText = (TextView) findViewById(R.id.Contact_tv);

        searchButton = (Button)findViewById(R.id.search);
        avatarView = (ImageView)findViewById(R.id.avatar);
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The scan row gets its own listener, while the specialty, hospital and contact rows share
        // onClick.
        sweepLayout.setOnClickListener(new AddContactScanListener(this));
        // Runs after the text views are bound, since it writes into specialtyText and
        // hospitalText.
        showCurrentUserInfo();
    }
    /**
     * 查询
     * @param v
     */
    public void searchContact(View v){
        final String name = noteEdit.getText().toString();
        String saveText = searchButton.getText().toString();
        // Acts only while the button shows the search label; with any other label the tap does
        // nothing.
        if (getString(R.string.button_search).equals(saveText)) {
            searchName = name;
            if(TextUtils.isEmpty(name)) {
                // An empty name opens the AlertDialog activity with a prompt instead of searching.
                startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "请输入用户名"));
            }else{
                //搜索用户
                searchUser(searchName);
            }
        }
    }

    /**
     * add contact
     * @param view
     */
    public void addContact(View view){
        // The user id stays empty when there are no results, and then no request is sent.
        String userId = "";
        if(searchByUid) {
            userId =searchName;
        } else if(userInfoList != null && userInfoList.size() > 0) {
            userId = userInfoList.get(0).uid;
        }
        if(TextUtils.isEmpty(userId)) {
            return;
        }
        // Compares against the logged-in user's name so the current user can't be added as a
        // friend.
        if(DemoApplication.getInstance().getUserName().equals(userId)){
            startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "不能添加自己"));
            return;
        }

        // The contact list is keyed by user id, so a match means this user is already a friend.
        if(DemoApplication.getInstance().getContactList().containsKey(userId)){

            //let the user know the contact already in your contact list
            startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "此用户已是你的好友"));
            return;
        }
        // A new dialog replaces the field, and dismissProgress later closes this one.
        progressDialog = new ProgressDialog(this);
        String stri = "正在发送请求...";
        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The request runs off the UI thread; AddFriendCallback is given this activity and the
        // chosen id.
        new Thread(new AddFriendCallback(this,userId)).start();
    }

    /**
     * 返回
     * @param view
     */
    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // Only request code 1 is handled; a non-empty "result" string is handed to JumpHelper to
        // open the target it names.
        switch (requestCode) {
            case 1:
                if (resultCode == STATE_UNSET && data.hasExtra("result")) {
                    String jumpUrl = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        JumpHelper.getInstance().jump(this, jumpUrl);
                    }

                }
                break;

        }
    }






    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.specialty_rl:
                // Each picker is given the value currently shown in its row.
                FindNewFriendsSpecialtyActivity.start(this, SPECIALTY_REQUEST, specialtyText.getText().toString());
                break;
            case R.id.hospital_rl:
                FindNewFriendsHospitalActivity.start(this, HOSPITAL_REQUEST, hospitalText.getText().toString());
                break;
            case R.id.Contact_rl:
                FindNewFriendsContactActivity.start(this);
                break;

        }
    }

    private void searchUser(String searchText) {
        SearchUserApi searchApi = new SearchUserApi();
        // Old results are cleared first so that index 0 is the first entry of the new reply rather
        // than of an earlier search.
        if(null != userInfoList)
            userInfoList.clear();
        progressDialog = new ProgressDialog(this);
        String stri = "正在查找...";
        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The reply goes to AddContactResponseHandler, which holds this activity.
        searchApi.searchUser(this,searchText,new AddContactResponseHandler(this));
    }
    /**
     * Reads response.data.usersinfo, an array of objects whose uid, head and name default to empty
     * strings when missing. If data or usersinfo is absent, getJSONObject or getJSONArray throws,
     * the exception is printed, and nothing is shown or toasted. With results, the user row
     * becomes visible with the first entry's name and avatar; with none, a toast asks for another
     * name. A reply with two users adds both to userInfoList but displays only the first.
     */
    void parseUsers(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("data");
            if(data!=null){
                JSONArray infoArray = data.getJSONArray("usersinfo");
                if(infoArray!=null){
                    for(int i=0;i<infoArray.length();i++){
                        JSONObject jasonTemp = infoArray.optJSONObject(i);
                        SimpleUserInfo userInfo = new SimpleUserInfo();

                        userInfo.uid = jasonTemp.optString("uid", "");
                        userInfo.head = jasonTemp.optString("head", "");
                        userInfo.name = jasonTemp.optString("name", "");
                        userInfoList.add(userInfo);
                    }
                }
                if(null!=userInfoList&&userInfoList.size()>0)
                {
                    userLayout.setVisibility(View.VISIBLE);
                    nameText.setText(userInfoList.get(0).name);
                    imageLoader2.displayImage(userInfoList.get(0).head,avatarView,AppConfig.avatarOptions);
                }
                if(null==userInfoList||userInfoList.size()==0)
                {
                    ToastUtil.show(this, "找不到此用户，请重新输入");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化页面上当前用户的专业和医院
     */
    private void showCurrentUserInfo() {

            // Fills the specialty and hospital rows from the logged-in user's major and
            // shorthospital fields.
            specialtyText.setText(LoginManager.getInstance().getUserInfo().major);
            hospitalText.setText(LoginManager.getInstance().getUserInfo().shorthospital);

    }
    /**
     * Does nothing when no dialog was ever created; exceptions from dismiss, such as a window that
     * is already gone, are printed and swallowed.
     */
    final void dismissProgress() {
        if(progressDialog!=null){
            try {
                progressDialog.dismiss();
             } catch (Exception e) {
                 e.printStackTrace();
            }
        }
    }


}
