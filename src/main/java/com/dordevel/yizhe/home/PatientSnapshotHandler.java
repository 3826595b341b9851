/*
 * Handles the reply to a patient snapshot request made from MultiChoicePatientActivity. On success
 * it parses the data object into a PatientSnapShotModel. When the activity's request type is 31,
 * the model and the patient name are returned as the activity result and the activity closes.
 * Failures close the progress dialog and, for type 31, return an empty result with a toast.
 */
package com.dordevel.yizhe.home;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dordevel.yizhe.util.http.AuthJsonHandler;
import com.dordevel.yizhe.util.http.model.PatientSnapShotModel;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class PatientSnapshotHandler extends AuthJsonHandler {

    /**
     * Patient name from the constructor, sent back with the snapshot under the extra username.
     */
    private final String username;
    final MultiChoicePatientActivity activity;

    PatientSnapshotHandler(MultiChoicePatientActivity var1, String paramString) {
        this.activity = var1;
        username = paramString;
    }

    /**
     * Shared by all three onFailure overloads, whatever form the error body came in.
     */
    private void handleFailure() {
        try {
            this.activity.progressDialog.dismiss();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // Other request types only lose the dialog and keep the screen open.
        if (this.activity.requestType2 == 31) {
            Intent localIntent = new Intent();
            this.activity.setResult(MultiChoicePatientActivity.RESULT_CODE, localIntent);
            Toast.makeText(this.activity, "操作失败，请重试！", Toast.LENGTH_LONG).show();
            this.activity.finish();
        }
    }

    public void onFailure(int paramInt, Header[] paramArrayOfHeader, String responseString, Throwable paramThrowable) {
        handleFailure();
    }

    public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONArray paramJSONArray) {
        handleFailure();
    }

    public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject) {
        handleFailure();
    }

    public void onFinish() {
        Log.d("test", " onFinish");
    }

    public void onSuccess(int paramInt, JSONObject result) {
        PatientSnapShotModel localObject = null;
        try {
            this.activity.progressDialog.dismiss();
        } catch (Exception localException3) {
            localException3.printStackTrace();
        }
        if (result != null) {
            try {
                // getJSONObject throws when data is missing or is not an object; the catch leaves
                // localObject null, which leads to the empty result below.
                JSONObject localJSONObject = result.getJSONObject("data");
                if (localJSONObject != null) {
                    localObject = new PatientSnapShotModel();
                    // optString gives an empty string for any missing field, so a partial data
                    // object still yields a model.
                    localObject.id = localJSONObject.optString("id", "");
                    localObject.mrid = localJSONObject.optString("mrid", "");
                    localObject.sex = localJSONObject.optString("sex", "");
                    localObject.treatresult = localJSONObject.optString("treatresult", "");
                    localObject.age = localJSONObject.optString("age", "");
                    localObject.height = localJSONObject.optString("height", "");
                    localObject.weight = localJSONObject.optString("weight", "");
                    localObject.blood = localJSONObject.optString("blood", "");
                    localObject.folderid = localJSONObject.optString("folderid", "");
                    localObject.doctorid = localJSONObject.optString("doctorid", "");
                }
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
        }
        // With a model and type 31, the caller gets the model under userdata; for other types
        // nothing more happens.
        if (localObject != null) {
            if (this.activity.requestType2 == 31) {
                Intent localIntent2 = new Intent();
                localIntent2.putExtra("userdata", localObject);
                localIntent2.putExtra("username", this.username);
                this.activity.setResult(MultiChoicePatientActivity.RESULT_CODE, localIntent2);
                this.activity.finish();
            }
        } else if (this.activity.requestType2 == 31) {
            Intent localIntent1 = new Intent();
            this.activity.setResult(MultiChoicePatientActivity.RESULT_CODE, localIntent1);
            this.activity.finish();
        }
    }
}
