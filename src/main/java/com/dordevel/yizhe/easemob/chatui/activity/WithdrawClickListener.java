/*
 * Decides whether a withdraw may start. With a withdraw model present, its salary string is
 * reduced to its whole-yuan part. A value above 0 opens the confirm dialog, and anything else
 * shows a tip dialog. Without a model the click does nothing.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.AlertDialog;
import android.view.View;

class WithdrawClickListener implements View.OnClickListener {
    final WithdrawActivity activity;

    WithdrawClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {

        // The tip dialog is prepared on every click, though it is shown only when the amount check
        // fails.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        builder1.setMessage("金额小于0元，不能提现!");

        builder1.setPositiveButton("确认", new WithdrawTipDismissListener(this));

        if (activity.withdrawModel != null) {
            String maxmoney = activity.withdrawModel.data.salary;
            if (maxmoney != null && maxmoney.contains("."))  //15.75
            {

                // Example: "15.75" parses to 15 and opens confirm, while "0.50" parses to 0 and
                // shows the tip, so amounts under 1 yuan cannot be withdrawn.
                int money = Integer.parseInt(maxmoney.substring(0, maxmoney.indexOf("."))); //15

                if (money > 0) {
                    activity.showConfirmDialog();

                } else {
                    System.out.println("2");
                    AlertDialog tip = builder1.create();
                    tip.show();

                }
            } else {
                int money;
                try {
                    // Without a dot the whole string is parsed. A null or non-numeric salary
                    // throws NumberFormatException and counts as 0.
                    money = Integer.parseInt(maxmoney); //15
                } catch (NumberFormatException e) {
                    money = 0;
                }
                if (money > 0) {
                    activity.showConfirmDialog();
                } else {
                    System.out.println("4");
                    AlertDialog tip = builder1.create();
                    tip.show();
                }
            }
        }
    }

}
