/*
 * Collects a new password typed twice and sends it, with the phone number and SMS code passed in
 * at launch, to RegisterApi.register. onCreate reads the launch extras, shows a welcome line with
 * the name unless callFrom is 2, and attaches text watchers plus back and next listeners. save
 * hides the keyboard, checks that both fields are filled, equal and match the allowed pattern,
 * then transforms the password with SignatureUtil.buildLoginKey before the request. The outcome of
 * the request goes to SetPasswdResponseHandler.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.utils.CommonUtils;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.login.SignatureUtil;
import com.dordevel.yizhe.util.http.request.RegisterApi;
import com.dordevel.yizhe.widget.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivitySetPasswd extends BaseActivity {
    static String TAG = LoginActivitySetPasswd.class.getSimpleName();
    EditText passwordOneEdit;
    EditText passwordTwoEdit;
    TextView errorView;
    String passwordOneValue;
    String passwordTwoValue;
    String savedPasswordOne;
    String savedPasswordTwo;
    private String phone;
    private String smsCode;
    private String doctorName;
    private TextView nameView;
    /**
     * Set from the CALLFROM_KEY extra in onCreate, where a missing extra gives 0; a value of 2
     * hides the welcome line.
     */
    int callFrom = 1;
    /**
     * The context is cast to Activity, so it must be one; each argument goes under the extra key
     * that onCreate reads back.
     */
    public static void launch(Context context, String phone, String name, String smscode,int callfrom){
        Intent intent = new Intent(context,LoginActivitySetPasswd.class);
        intent.putExtra("PHONE_KEY",phone);
        intent.putExtra("NAME_KEY",name);
        intent.putExtra("SMS_KEY",smscode);
        intent.putExtra("CALLFROM_KEY",callfrom);
        ((Activity)context).startActivity(intent);
    }

    final void logout() {
        // Logs out through the application object; LogoutCallback receives the result.
        DemoApplication.getInstance().logout(new LogoutCallback(this));
    }

    /**********
     * register directly
     * @param isNew if is new user
     */
    final void save(boolean isNew) {
        // The keyboard is hidden before checking, using the window token of the view that
        // currently has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String pdOne = passwordOneEdit.getText().toString();
        String pdTwo = passwordTwoEdit.getText().toString();
        boolean ret = false;

        // Both fields must be non-empty before they are compared; otherwise the user is asked for
        // a password.
        if((!(pdOne == null || pdOne.isEmpty())) && !(pdTwo == null || pdTwo.isEmpty())){
            if(!pdOne.equals(pdTwo)){
                ToastUtil.show(this, "密码不一致，请确认后重新输入");
            } else {
                // The whole password must be 6 to 12 characters, each a digit, an ASCII letter or
                // one of the listed ASCII and full-width punctuation marks; e.g. "abc123" passes,
                // "abc12" is too short, and "abc 123" fails because a space is not listed.
                Pattern   pattern   =   Pattern
                        .compile("(([`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_\\-\ufe49\"]|[0-9]|[A-Z]|[a-z]){6,12})");
                Matcher   matcher   =   pattern.matcher(pdOne);
                if(!matcher.matches()){
                    Toast.makeText(this,"密码由6-12位 数字,大小写字母或特殊字符组成", Toast.LENGTH_SHORT).show();
                    // Returning here skips the errorView step below, so a pattern failure only
                    // shows the toast.
                    return;
                }else{
                    ret = true;
                    // The typed password goes through buildLoginKey, and only the result is passed
                    // to the request.
                    String passwd = SignatureUtil.buildLoginKey(pdOne);
                    RegisterApi test = new RegisterApi();
                    // isNew goes both to the request and to the response handler.
                    test.register(this, phone, smsCode, passwd, isNew, new SetPasswdResponseHandler(this, isNew));
                }
            }
        } else {
            ToastUtil.show(this, "请输入密码");
        }

        // ret stays false for an empty field or a mismatch, and errorView is then made visible.
        if(!ret){
            errorView.setVisibility(View.VISIBLE);
        }

    }

    public void newUser(View view) {
        if (!CommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
        } else {
            // Opens the AlertDialog activity with an edit box under request code 1;
            // onActivityResult only defers to the superclass.
            Intent intent = new Intent(this, AlertDialog.class);
            intent.putExtra("editTextShow", true);
            intent.putExtra("titleIsCancel", true);
            intent.putExtra("msg", "新用户");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_set_userpasswd);
        passwordOneEdit = (EditText) findViewById(R.id.password_one);
        passwordTwoEdit = (EditText) findViewById(R.id.password_two);
        errorView = (TextView) findViewById(R.id.passwd_error);
        nameView = (TextView)findViewById(R.id.name);
        // Extras are read inside a try, so an exception while reading them is printed and leaves
        // the fields at their defaults.
        try{
            smsCode = getIntent().getStringExtra("SMS_KEY");
            phone = getIntent().getStringExtra("PHONE_KEY");
            doctorName = getIntent().getStringExtra("NAME_KEY");
            callFrom = getIntent().getIntExtra("CALLFROM_KEY",0);
        }catch(Exception e){
            e.printStackTrace();
        }
        // The welcome line is filled in only when a name was passed.
        if(!DateTimeUtils.isBlank(doctorName)){
            nameView.setText("欢迎您 "+doctorName+" 医生");
        }
        if(callFrom ==2){
            nameView.setVisibility(View.GONE);
        }
        passwordOneEdit.addTextChangedListener(new PasswordOneWatcher(this));
        passwordTwoEdit.addTextChangedListener(new PasswordTwoWatcher(this));
        findViewById(R.id.back).setOnClickListener(new SetPasswdCancelListener(this));
        findViewById(R.id.next).setOnClickListener(new SetPasswdSaveListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        passwordOneValue =  passwordOneEdit.getText().toString();
        passwordTwoValue = passwordTwoEdit.getText().toString();
    }
    private boolean restored = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Saved values are written back only when non-empty, so empty ones leave the fields as
        // they are.
        if(!restored) {
            if(!TextUtils.isEmpty(savedPasswordOne)){
                passwordOneEdit.setText(savedPasswordOne);
            }
            if(!TextUtils.isEmpty(savedPasswordTwo)){
                passwordTwoEdit.setText(savedPasswordTwo);
            }
        }
    }

}
