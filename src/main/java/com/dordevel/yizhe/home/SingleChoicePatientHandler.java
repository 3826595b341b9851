/*
 * Receives the message that PatientAvatarDownloadTask sends when its download ends, and completes
 * the patient choice. It rebuilds the result intent from the name, user id and picture path in the
 * message. It then closes the progress dialog if one is present and finishes the activity. Only
 * what value 1 is handled; any other message is ignored.
 */
package com.dordevel.yizhe.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dordevel.yizhe.util.DateTimeUtils;

class SingleChoicePatientHandler extends Handler {

    final SingleChoicePatientActivity activity;

    SingleChoicePatientHandler(SingleChoicePatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:

                // msg.obj must be the intent built by the download task, and its extras are copied
                // key by key.
                Intent downLoadintent = (Intent) msg.obj;

                String name = downLoadintent.getStringExtra("name");
                String userid = downLoadintent.getStringExtra("userid");
                String picurl = downLoadintent.getStringExtra("picurl");

                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("userid", userid);

                // A blank picture path leaves fileurl out, as the confirm listener's local-file
                // branch also does.
                if (!DateTimeUtils.isBlank(picurl)) {
                    intent.putExtra("fileurl", picurl);
                }
                activity.setResult(SingleChoicePatientActivity.RESULT_PATIENT_SELECTED, intent);
                //下载完成关闭窗口
                try {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // finish still runs when dismiss throws, because that exception is caught above.
                activity.finish();
                break;
        }
    }
}
