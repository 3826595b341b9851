/*
 * Builds and shows a bottom-anchored, screen-wide dialog listing patient statuses once
 * PatientStatusManager delivers them. A tap on a row goes to PatientItemClickListener along with
 * the same list and dialog. A null or empty list shows no dialog at all.
 */
package com.dordevel.yizhe.home;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.patient.PatientStatusManager;
import com.dordevel.yizhe.util.ScreenUtil;
import com.dordevel.yizhe.util.http.model.PatientStatusModel;

import java.util.List;

class PatientListDialogCallback implements PatientStatusManager.StatusCallback {
    final AddPatientActivity activity;

    PatientListDialogCallback(AddPatientActivity activity, Context context, ListView listView, Dialog dialog, LinearLayout container) {
        this.activity = activity;
        this.context = context;
        this.listView = listView;
        this.dialog = dialog;
        this.container = container;
    }

    private final Context context;
    private final ListView listView;
    private final Dialog dialog;
    private final LinearLayout container;

    @Override
    public void onStatusLoaded(List<PatientStatusModel.PatientStatus> returnData) {
        if (returnData != null && returnData.size() > 0) {
            // ArrayAdapter fills text1 of each simple_list_item2 row from the status's toString().
            ArrayAdapter<PatientStatusModel.PatientStatus> listAdapter = new ArrayAdapter<PatientStatusModel.PatientStatus>(context, R.layout.simple_list_item2,
                    android.R.id.text1, returnData);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new PatientItemClickListener(this, returnData, dialog));
            // The gravity is set on the window attributes and applied through
            // onWindowAttributesChanged, so the dialog sits at the bottom of the screen.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            // The dialog's width comes from the container, whose minimum width is set to the full
            // screen width.
            container.setMinimumWidth(ScreenUtil.getScreenWidth());
            dialog.onWindowAttributesChanged(params);
            dialog.getWindow().setSoftInputMode(0x12);// 关闭软键盘
            // The later setCanceledOnTouchOutside(true) wins, so the dialog closes both on back
            // and on taps outside it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(container);
            // Any exception from show() is printed and swallowed, and the callback returns
            // normally.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
