/*
 * Lets the user set a monthly service price. On create it starts a price-rule request, and a tap
 * on the submit button checks the typed number and sends it in a price-change request. A second
 * link opens the stored url in a web screen. The check reads minPrice and the link reads url;
 * these start as 0 and null, so until something assigns them the check lets any number through and
 * the link does nothing. Each request hands its response to a listener object that holds this
 * activity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.WebContainerActivity;
import com.dordevel.yizhe.util.http.request.ChangePriceRequest;
import com.dordevel.yizhe.util.http.request.SetPriceRuleRequest;
import com.dordevel.yizhe.widget.ToastUtil;

public class ExpensesSettingActivity extends com.dordevel.yizhe.BaseActivity implements OnClickListener {
    /**
     * Built on first use and then reused for every later message.
     */
    private AlertDialog alertDialog;
    EditText priceInput;
    TextView nowPriceView;
    WebView webView;
    String url;
    /**
     * Nine digits is the longest string that always fits an int: 999,999,999 is below
     * Integer.MAX_VALUE (2,147,483,647), while ten digits can overflow parseInt.
     */
    private int maxDigits=9;
    protected int minPrice;

    /**
     * Sends the price-rule request with a handler that holds this activity.
     */
    final void loadPriceRule() {
        SetPriceRuleRequest pricerule = new SetPriceRuleRequest();
        pricerule.setLoadListener(new PriceRuleResponseHandler(this));
        pricerule.reload();
    }

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, ExpensesSettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The message is set only when the dialog is first built, so later calls show that first text.
     * The isShowing check keeps repeated taps from calling show on a dialog that is already open,
     * and setCancelable(false) means only the OK button closes it.
     */
    private void showMessage2(String msg){
        if (alertDialog == null) {
            AlertDialog.Builder conflictBuilder = new AlertDialog.Builder(this);

            conflictBuilder.setTitle("温馨提示");
            conflictBuilder.setMessage(msg);
            conflictBuilder.setPositiveButton(com.dordevel.yizhe.R.string.ok, new ExpensesDialogClickListener(this));
            conflictBuilder.setCancelable(false);

            alertDialog = conflictBuilder.create();
        }
        if (!alertDialog.isShowing())
            alertDialog.show();
    }

    /**
     * The input is sent as typed, leading zeros included, as the "price" parameter.
     */
    private void changePrice(String nameber) {
        ChangePriceRequest change=new ChangePriceRequest();
        change.getParams().put("price",nameber);
        change.setLoadListener(new ExpensesResponseHandler(this));
        change.reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.dordevel.yizhe.R.id.image_button:
                String nameber = priceInput.getText().toString();
                // Empty input is ignored: no toast and no request.
                if (!TextUtils.isEmpty(nameber)) {
                    if (!DateTimeUtils.isNumeric(nameber)) {
                        ToastUtil.show(ExpensesSettingActivity.this, "请输入“0-9”的自然数");
                    } else {
                        // Too long to parse as an int: submit without the minimum price check
                        String digits = nameber.replaceFirst("^0+(?=.)", "");
                        if (digits.length()>maxDigits){
                            changePrice(nameber);
                            return;
                        }
                        // parseInt accepts leading zeros, so "0123" gives 123: with minPrice 100
                        // it is submitted, and with minPrice 200 the dialog appears instead.
                        if (Integer.parseInt(nameber)<minPrice){
                            showMessage2("您的每月最低服务价格不能低于"+minPrice+"元，请您重新设置价格。");
                            return;
                        }
                        changePrice(nameber);
                    }
                }
                break;
            case com.dordevel.yizhe.R.id.tv_jump:
                // Nothing happens while url is null or empty.
                if (!TextUtils.isEmpty(url)) {
                    WebContainerActivity.start(this, url, false, true);
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(com.dordevel.yizhe.R.layout.activity_expenses_setting);
        findViewById(R.id.cancel).setOnClickListener(new ExpensesBackClickListener(this));

        loadPriceRule();
        priceInput = (EditText) findViewById(com.dordevel.yizhe.R.id.ed_info);
        nowPriceView= (TextView) findViewById(R.id.now_price);
        // The phone input type brings up a numeric keypad but still allows characters such as +
        // and *, which is why onClick checks the text with isNumeric before parsing it.
        priceInput.setInputType(InputType.TYPE_CLASS_PHONE);
        webView = (WebView) findViewById(com.dordevel.yizhe.R.id.web_ex);
        findViewById(com.dordevel.yizhe.R.id.image_button).setOnClickListener(this);
        findViewById(com.dordevel.yizhe.R.id.tv_jump).setOnClickListener(this);
    }
}
