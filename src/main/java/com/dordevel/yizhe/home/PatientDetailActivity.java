/*
 * Edits one patient's profile. onCreate reads the patient from the intent, fillForm copies its
 * fields into the form, and save sends the form back through ModifyPatientRequest. Dates are shown
 * as "yyyy年MM月dd日" and turned back into "yyyy-MM-dd" on save. The birth date travels separately in
 * birthYear, birthMonth and birthDay, which setFormattedDate or calculateAge fill in. A new head
 * photo goes from camera or gallery to ImageCropActivity and then to upload, with the crop file
 * name kept in shared preferences between those steps. Only the owning doctor can reassign the
 * patient, through a doctor picker whose result comes back with request code 19.
 */
package com.dordevel.yizhe.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.mine.ImageCropActivity;
import com.dordevel.yizhe.photo.utils.PhotoPicker;
import com.dordevel.yizhe.util.FileUtil;
import com.dordevel.yizhe.util.ScreenUtil;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.JPatientInfo;
import com.dordevel.yizhe.util.http.request.FileUploader;
import com.dordevel.yizhe.util.http.request.ModifyPatientRequest;
import com.dordevel.yizhe.view.LoadingDialog;
import com.dordevel.yizhe.widget.MoreDialogFragment;
import com.dordevel.yizhe.widget.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatientDetailActivity extends BaseActivity implements View.OnClickListener, MoreDialogFragment.ItemClickListener {
	private TextView doctorNameView;
    static String TAG = PatientDetailActivity.class.getSimpleName();
	/**
	 * Read from the intent in onCreate before fillForm runs; save, the upload callback and several
	 * click targets use its id, doctorid and shareid.
	 */
	JPatientInfo patient;

	protected ImageView headImage;
	private CheckBox genderCheck;
	private TextView phoneView;
	private EditText nameEdit;
	private Spinner bloodSpinner;
	private EditText heightEdit;
	private EditText weightEdit;
	private EditText hospitalEdit;
	private EditText identityEdit;
	private EditText allergicEdit;
	private EditText folderEdit;
	private EditText bedEdit;
	private EditText ageEdit;
	private TextView outTimeView;
	private TextView inTimeView;
	TextView bloodTypeView;
	private TextView birthDateView;

	/**
	 * Index here is the blood code: fillForm reads get(info.blood) and save sends indexOf of the
	 * shown text. Index 0 is the unknown entry, and text missing from the list sends -1.
	 */
	ArrayList<String> bloodTypes = new ArrayList<String>();

	/**
	 * Sent as the birth fields by save; set when the birth view is formatted and again when a
	 * valid identity number is read.
	 */
	private String birthYear;
	private String birthMonth;
	private String birthDay;
	/** 当前所属于的医生的id */
	private String doctorId;
	
	ProgressDialog progressDialog;
	
	/**
	 * Starts as the logged-in user's uid and is passed to the doctor picker as the current choice.
	 */
	private String selectedDoctorId = "";

    /**
     * Fixed at fill time; only when it equals the logged-in uid may the doctor field be changed.
     */
    private String ownerDoctorId;
    LoadingDialog photoDialog;
	private ImageView checkIcon;

    /**
     * photoCount 1 offers camera and gallery; 2 also puts a view-avatar entry first.
     * onOptionSelected matches the chosen text, not the position.
     */
    private void showPhotoOptions(int photoCount) {
    	String[] items = null;
    	switch (photoCount) {
		case 1:
			items = new String[2];
			items[0] = "拍照上传";
			items[1] = "手机相册上传";
			break;

		case 2:
			items = new String[3];
			items[0] = "查看头像";
			items[1] = "拍照上传";
			items[2] = "手机相册上传";
			break;

		default:
			break;
		}
    	
    	MoreDialogFragment dlg = new MoreDialogFragment(this, items, this);
    	try {
			dlg.show(getSupportFragmentManager(), "prompt");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Generates an output name and stores it under PIC_ZOOM_OUTPUT_FILE_KEY2 so the result handler
     * for code 6 can rebuild the cropped file path. Asks for 120x120 output. A context that is not
     * an Activity fails the cast, and the exception is only logged.
     */
    public static void startImageCrop(Uri uri, Context ctx){
    	String fileName = FileUtil.createFileName();
		SharedPreferences share = ctx.getSharedPreferences("PIC_ZOOM_OUTPUT_DB", Context.MODE_PRIVATE);
		share.edit().putString("PIC_ZOOM_OUTPUT_FILE_KEY2", fileName).commit();
		Uri imageUri = Uri.fromFile(new File(FileUtil.cropDir, fileName));
		Intent intent = new Intent(ctx, ImageCropActivity.class);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("type", 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,  imageUri.toString());
		try {
			Activity act = (Activity)ctx;
			act.startActivityForResult(intent, 6);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes the patient as a serializable extra and opens the screen for result code 15; foradd
	 * decides where back() goes.
	 */
	public static void startPatientDetail(FragmentActivity context, JPatientInfo patient, boolean foradd) {
		Intent intent = new Intent();
		intent.setClass(context, PatientDetailActivity.class);
		intent.putExtra("EXTRA_REQUEST_PATIENT", patient);
		intent.putExtra("foradd", foradd);
		context.startActivityForResult(intent, 15);
	}
	
	/**
	 * Opens on today's date, parsed from getToday()'s "yyyy-MM-dd" string. The month is reduced by
	 * one because DatePickerDialog months count from 0.
	 */
	private void showBirthDatePicker(TextView tv){
		DatePickerDialog dialog = new DatePickerDialog(this, 
				new PatientDetailDateListener(this, tv), 
				Integer.parseInt(getToday().substring(0, 4)), 
				Integer.parseInt(getToday().substring(5, 7)) - 1,
				Integer.parseInt(getToday().substring(8, 10)));
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Expects time to start "yyyy-MM-dd" or similar, reading characters 0-4, 5-7 and 8-10; an
	 * empty or null value leaves the view untouched.
	 */
	private void setDateText(TextView tv, String time) {
		if (!TextUtils.isEmpty(time)) {
			setFormattedDate(tv, time.substring(0, 4), time.substring(5, 7), time.substring(8, 10));
		}
	}
	
	/**
	 * Pads single-digit month and day, so "3" becomes "03". The birth fields change only when tv
	 * is the birth date view, so admission and discharge dates never overwrite them.
	 */
	final void setFormattedDate(TextView tv, String year, String month, String day) {
		String monthText = month;        
		String dayText = day;        
		
		if (monthText.length() == 1) monthText = "0" + monthText;
		if (dayText.length() == 1) dayText = "0" + dayText;
		
		tv.setText(year + "年" + monthText + "月" + dayText + "日");
		if (tv == birthDateView) {
			birthYear = year;
			birthMonth = monthText;
			birthDay = dayText;
		}
	}
    
	/**
	 * Views are looked up here rather than in onCreate. With a null patient the editable fields
	 * stay null, and save or the identity watcher setup then sees null views.
	 */
	private void fillForm(JPatientInfo info) {
		if (info != null) {
			ImageLoader.getInstance().displayImage(info.head, headImage, AppConfig.headImageOptions);
			nameEdit = (EditText) findViewById(R.id.pname_et);

			nameEdit.setText(info.name);
			genderCheck = (CheckBox) findViewById(R.id.gender_ib);
			// Sex 1 leaves the box unchecked; any other value checks it. save maps checked back to
			// "2" and unchecked to "1".
			if (info.sex == 1)
				genderCheck.setChecked(false);
			else
				genderCheck.setChecked(true);
			phoneView = (TextView) findViewById(R.id.patient_phone_et);
			if (!TextUtils.isEmpty(info.phone))
				phoneView.setText(info.phone);
			// Places the cursor after the loaded name.
			nameEdit.setSelection(info.name.length());
			bloodTypeView = (TextView) findViewById(R.id.xx_tv);

			birthDateView = (TextView) findViewById(R.id.csrq_tv);
			outTimeView = (TextView) findViewById(R.id.cyrq_tv);
			inTimeView = (TextView) findViewById(R.id.ryrq_tv);

			setDateText(outTimeView, info.outtime);
			setDateText(inTimeView, info.intime);

			setFormattedDate(birthDateView, info.birthyear, info.birthmonth, info.birthday);

			findViewById(R.id.doctor_name_layout).setOnClickListener(this);
			doctorNameView = (TextView) findViewById(R.id.doctor_name_et);
			ownerDoctorId = info.doctorid;
			 if (LoginManager.getInstance().getUserInfo().get_uid().equals(info.doctorid)) {
				 checkIcon.setVisibility(View.VISIBLE);
			 } else {
				 checkIcon.setVisibility(View.GONE); 
			 }
			doctorNameView.setText(UserInfoCache.getInstance()
					.getDisplayName(info.doctorid));
			doctorId = info.doctorid;

			((TextView) findViewById(R.id.xx_tv)).setText(bloodTypes
					.get(info.blood));

			int pos = info.blood;
			if (pos >= 0)
				bloodSpinner.setSelection(pos);

			heightEdit = (EditText) findViewById(R.id.height_et);
			heightEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			// A stored "0" means no value, so the field is left blank instead of showing 0; weight
			// and age do the same.
			if (!TextUtils.equals(info.height, "0"))
				heightEdit.setText(info.height);

			weightEdit = (EditText) findViewById(R.id.weight_et);
			weightEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			if (!TextUtils.equals(info.weight, "0"))
				weightEdit.setText(info.weight);

			hospitalEdit = (EditText) findViewById(R.id.hospital_et);
			hospitalEdit.setText(info.hosname);

			bedEdit = (EditText) findViewById(R.id.bedid_et);
			bedEdit.setText(info.bedid);

			identityEdit = (EditText) findViewById(R.id.sfz_et);
			identityEdit.setText(info.identity);

			ageEdit = (EditText) findViewById(R.id.nl_tv);
			ageEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			if (!TextUtils.equals(info.age, "0"))
				ageEdit.setText(info.age);

			folderEdit = (EditText) findViewById(R.id.folderid_et);
			folderEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			folderEdit.setText(info.folderid);

			allergicEdit = (EditText) findViewById(R.id.allergic_et);
			allergicEdit.setText(info.allergic);
		}
    }
    
	
	/**
	 * Builds the same intent, extras and request code 15 as startPatientDetail.
	 */
	public static void startPatientDetailAlt(FragmentActivity context, JPatientInfo patient, boolean foradd) {
		Intent intent = new Intent();
		intent.setClass(context, PatientDetailActivity.class);
		intent.putExtra("EXTRA_REQUEST_PATIENT", patient);
		intent.putExtra("foradd", foradd);
		context.startActivityForResult(intent, 15);
	}

	private void uploadHeadImage(String file) {
		FileUploader upload = new FileUploader();
		// Uploads under the "medicalrecord" type; TokenUploadHandler receives the outcome for this
		// screen.
		upload.uploadImage(this, file, "medicalrecord", new TokenUploadHandler(this));	
	}
	
	/**
	 * Writes the uploaded image URL as the head of the current patient, with
	 * PatientDetailAvatarUploadCallback handling the reply.
	 */
	final void updateHeadImageUrl(String url){
		ModifyPatientRequest modify = new ModifyPatientRequest();
		modify.setLoadListener(new PatientDetailAvatarUploadCallback(this));
		modify.setHead(patient.id, url);
	}
	
	/**
	 * Local current date as "yyyy-MM-dd"; showBirthDatePicker depends on these exact character
	 * positions.
	 */
	static public String getToday()
	{
		SimpleDateFormat dateFormat24 = new SimpleDateFormat("yyyy-MM-dd");

		return dateFormat24.format(Calendar.getInstance().getTime());
	}
	
	private void initBloodTypes() {
		bloodTypes.add("未知");
		bloodTypes.add("A+");
		bloodTypes.add("B+");
		bloodTypes.add("AB+");
		bloodTypes.add("O+");
		bloodTypes.add("A-");
		bloodTypes.add("B-");
		bloodTypes.add("AB-");
		bloodTypes.add("O-");
	}
    
	/**
	 * The spinner shows the resource array, not bloodTypes. fillForm sets its position from
	 * info.blood, but save reads the blood type from bloodTypeView's text.
	 */
	private void initBloodSpinner() {

		String[] mItems = getResources().getStringArray(R.array.blood_array);

		ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, mItems);
		bloodSpinner.setAdapter(_Adapter);

		bloodSpinner.setOnItemSelectedListener(new BloodSpinnerListener(this));
	}

    
    public void updateAgeFromIdentity() {
		String s = identityEdit.getText().toString();
		// Accepts 17 digits plus a digit or X, or exactly 15 digits. matches() requires the whole
		// string to fit, so partial input changes nothing.
		Matcher matcher = Pattern.compile("([0-9]{17}([0-9]|X))|([0-9]{15})").matcher(s);
		if(matcher.matches())
			ageEdit.setText(calculateAge(s));
	}
    
    public void showBloodTypeDialog(Context context) {
    	// Returns without showing anything for a non-Activity context or a finishing activity,
    	// since a dialog cannot be shown there.
    	if (context instanceof Activity) {
    		Activity activity = (Activity) context;
        	if (activity.isFinishing()) {
        		return;
        	}
    	} else {
    		return;
    	}
		
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.diagnosis_list_dialog, null);
		ListView mListView = (ListView) dialogView.findViewById(R.id.list);

		Dialog customDialog = new Dialog(context, R.style.custom_dialog);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_list_item2, android.R.id.text1, bloodTypes);
        mListView.setAdapter(adapter);
        // Rows are the bloodTypes strings, so the picked text is one indexOf in save can find.
        mListView.setOnItemClickListener(new PatientDetailDialogItemClickListener(this, customDialog));
        
        // Pins the dialog to the bottom edge, and the minimum width makes it span the screen.
        WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM;
        dialogView.setMinimumWidth(ScreenUtil.getScreenWidth());
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
        		WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);
        // This later call wins, so tapping outside does close the dialog.
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setContentView(dialogView);
        customDialog.show();
    	
    }
	
	
	@Override
	public void save(View view) {
		// Written before validation, so it is set even when the identity check below stops the
		// save.
		SharedPreferences share = getSharedPreferences("isFirstShow",Context.MODE_PRIVATE);
		share.edit().putBoolean("isFirstShow", true).commit();
		try {
			ModifyPatientRequest modify = new ModifyPatientRequest();
			RequestParams mParams = modify.getParams();
			mParams.add("id", this.patient.id);//病患的id
			mParams.add("flag", "0");
			mParams.add("name", nameEdit.getEditableText().toString());
			mParams.add("birthyear", birthYear);
			mParams.add("birthmonth", birthMonth);
			mParams.add("birthday", birthDay);

			mParams.add("age", ageEdit.getEditableText().toString());
			if(genderCheck.isChecked())
				mParams.add("sex", "2");
			else
				mParams.add("sex", "1");
			
			// Turns "yyyy年MM月dd日" back into "yyyy-MM-dd"; an untouched empty view sends an empty
			// string.
			mParams.add("intime", inTimeView.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
			mParams.add("outtime", outTimeView.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));

			Matcher matcher = Pattern.compile("([0-9]{17}([0-9]|X))|([0-9]{15})").matcher(identityEdit.getText().toString());
			// An empty identity passes; only a non-empty value that fails the pattern stops the
			// save, before any request is sent.
			if(!matcher.matches() && !TextUtils.isEmpty(identityEdit.getText().toString())){
				Toast.makeText(this, "请输入有效身份证号", Toast.LENGTH_LONG).show();
				return;
			}
			mParams.add("identity", identityEdit.getText().toString());
			String patientphone = phoneView.getText().toString();
			mParams.add("phone", patientphone);
			mParams.add("height",heightEdit.getEditableText().toString());
			mParams.add("weight",weightEdit.getEditableText().toString());
			mParams.add("blood",String.valueOf(bloodTypes.indexOf(bloodTypeView.getText().toString())));
			
			mParams.add("folderid", folderEdit.getEditableText().toString());
			mParams.add("bedid",bedEdit.getEditableText().toString());
			mParams.add("hosname",hospitalEdit.getEditableText().toString());
			mParams.add("allergic",allergicEdit.getEditableText().toString());
			
			mParams.add("doctorid", doctorId);
			modify.setLoadListener(new PatientDetailCallback(this));
			// Starts the request, then shows a progress dialog that the user cannot cancel;
			// PatientDetailCallback gets the reply.
			modify.reload();
			progressDialog = ProgressDialog.show(this, "正在保存", "请稍等...",true,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Age from an identity number that has already passed the regex check. Any length other than
	 * 18 is read as the 15-digit layout. Side effect: this sets birthYear, birthMonth and
	 * birthDay, which save() sends. setFormattedDate also sets them for the birth date view.
	 */
	public String calculateAge(String string){
		String dates = "";
    	
        Calendar calendar = Calendar.getInstance();
        // Starts one year below the current year; the ++ adds it back once this year's birthday
        // has come. Example: born in year Y-30, asked in a later month, gives (Y-1)+1-(Y-30) = 30;
        // asked in the same month before the birth day gives 29.
        int calendaryear = calendar.get(Calendar.YEAR) - 1;
        int calendarmonth = calendar.get(Calendar.MONTH) + 1;
        int calendarday = calendar.get(Calendar.DAY_OF_MONTH);
        // The 18-digit layout holds the year at characters 6-10, month at 10-12 and day at 12-14.
        if(string.length() == 18){
        	String year = string.substring(6, 10);
            String month = string.substring(10, 12);
            String day = string.substring(12, 14);
            birthYear = year;
            birthMonth = month;
            birthDay = day;
            if(calendarmonth > Integer.parseInt(month)){
            	dates = String.valueOf(++calendaryear - Integer.parseInt(year));
            }else if(calendarmonth == Integer.parseInt(month)){
            	if(calendarday >= Integer.parseInt(day)){
            		dates = String.valueOf(++calendaryear - Integer.parseInt(year));
            	}else {
            		dates = String.valueOf(calendaryear - Integer.parseInt(year));
            	}
            }else {
        		dates = String.valueOf(calendaryear - Integer.parseInt(year));
        	}
        }else{
        	// 15-digit identity numbers hold a two-digit year followed by month and day
        	String year = "19" + string.substring(6, 8);
            String month = string.substring(8, 10);
            String day = string.substring(10, 12);
            birthYear = year;
            birthMonth = month;
            birthDay = day;
            if(calendarmonth > Integer.parseInt(month)){
            	dates = String.valueOf(++calendaryear - Integer.parseInt(year));
            }else if(calendarmonth == Integer.parseInt(month)){
            	if(calendarday >= Integer.parseInt(day)){
            		dates = String.valueOf(++calendaryear - Integer.parseInt(year));
            	}else {
            		dates = String.valueOf(calendaryear - Integer.parseInt(year));
            	}
            }else {
        		dates = String.valueOf(calendaryear - Integer.parseInt(year));
        	}
        }
		return dates;
	}

	@Override
	public void onDialogDismissed() {
		
	}
	
	@Override
	public void onOptionSelected(int pos, String item) {
		// Matches by item text, so these labels must stay the same as those built in
		// showPhotoOptions.
		if (item.equals("拍照上传")) {
			PhotoPicker.takePhoto(this);
			
		} else if (item.equals("手机相册上传")) {
			FileUtil.pickFromGallery(this, 5);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Codes 5 and 4 bring a gallery or camera image to cropping, 6 is the crop result and 19
		// the doctor picker. Cases 4, 5 and 6 act only when resultCode equals STATE_UNSET.
		switch (requestCode) {		
		case 5:		
			if (resultCode == BaseActivity.STATE_UNSET && data != null) {
				Uri uri = data.getData();
				
				startImageCrop(uri, this);
			}
			
			break;
			
		case 19:			
			try {
				// Does not check resultCode. A null data or missing extras throws before anything
				// is assigned, and the catch leaves the doctor unchanged.
				patient.doctorid = data.getExtras().getString("checksharid");
				doctorId = patient.doctorid;
                selectedDoctorId = doctorId;
				doctorNameView.setText(UserInfoCache.getInstance().getDisplayName(patient.doctorid));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 4:
			
			if (resultCode == BaseActivity.STATE_UNSET) {
				SharedPreferences share = getSharedPreferences("SAILFISH_SHARED_PREFERENCES", Context.MODE_PRIVATE);			
					// Rebuilds the camera file from the name stored under
					// SHARED_CAMERA_EXTRA_OUTPUT in the camera directory.
					String fileName = share.getString("SHARED_CAMERA_EXTRA_OUTPUT", "");
					File file = new File(FileUtil.cameraDir, fileName);
					Uri uriCamera = Uri.fromFile(file);
					startImageCrop(uriCamera, this);
			}
			
			break;
			
		case 6:
			if (resultCode == BaseActivity.STATE_UNSET) {
				
				if(data != null){
					// A missing "qualified" extra counts as passing. Only an explicit false shows
					// the 480*480 size notice and skips the upload.
					if (!data.getBooleanExtra("qualified", true)) {
						new AlertDialog.Builder(this).setMessage(String.format("图片尺寸不能小于%d*%d", 480, 480))
		                .setPositiveButton("我知道了", null).show();
						return;
					}
				}
                // Uses the name startImageCrop stored, so the upload and the preview read the same
                // cropped file.
                String filePath = FileUtil.cropDir + "/" + getSharedPreferences("PIC_ZOOM_OUTPUT_DB", Context.MODE_PRIVATE).getString("PIC_ZOOM_OUTPUT_FILE_KEY2", "");
                uploadHeadImage(filePath);
                
                final String fileName = getSharedPreferences("PIC_ZOOM_OUTPUT_DB", Context.MODE_PRIVATE).getString("PIC_ZOOM_OUTPUT_FILE_KEY2", "");
					// Shows the cropped bitmap at once while the upload runs, behind a loading
					// dialog.
					Bitmap bitmap = BitmapFactory.decodeFile(new File(FileUtil.cropDir, fileName).getAbsolutePath());
					headImage.setImageBitmap(bitmap);
					
					photoDialog = new LoadingDialog(this);
					try {
						photoDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			
			break;
		
		default:
			break;
		}		
	}
	
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.header_img:
		case R.id.imageViewHeader:
			showPhotoOptions(1);
			break;
		case R.id.view_bqsj:
			ShorthandActivity.start(this, patient.id);
			break;
		case R.id.csrq_layout:
			showBirthDatePicker(birthDateView);
			break;
		case R.id.doctor_name_layout:
			// Copies the patient's share list into a fresh list for the picker; the result returns
			// as request code 19.
			if (ownerDoctorId.equals(LoginManager.getInstance().getUserInfo().uid)) {
				ArrayList<String> ml = new ArrayList<String>();
				ml.addAll(patient.shareid);
				MultiChoiceDoctorActivity.startWithShare(this, 19, ml, selectedDoctorId, false);

			} else {
				ToastUtil.show(this, "您好！只有主管医生可以对此项进行修改。");
			}
			break;
		case R.id.ryrq_layout:
			showBirthDatePicker(inTimeView);
			break;
		case R.id.cyrq_layout:
			showBirthDatePicker(outTimeView);
			break;
		case R.id.xx_rl:
			showBloodTypeDialog(this);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.patient_info_activity);

		try {
			// Must run before fillForm, which fills the form from this patient.
			patient   = (JPatientInfo)getIntent().getSerializableExtra("EXTRA_REQUEST_PATIENT");
		} catch (Exception e) {
			e.printStackTrace();
		}

		findViewById(R.id.back_tv).setVisibility(View.GONE);
		findViewById(R.id.back_cancle).setVisibility(View.VISIBLE);

		// set for button's listeners
		
		findViewById(R.id.csrq_layout).setOnClickListener(this);
		findViewById(R.id.ryrq_layout).setOnClickListener(this);
		findViewById(R.id.cyrq_layout).setOnClickListener(this);
		findViewById(R.id.xx_rl).setOnClickListener(this);
		
		// The blood list, checkIcon and spinner must all be ready before fillForm, which reads
		// bloodTypes.get, toggles checkIcon and sets the spinner position.
		initBloodTypes();
		selectedDoctorId = LoginManager.getInstance().getUserInfo().get_uid();
		headImage = (ImageView)findViewById(R.id.header_img);
        checkIcon = (ImageView) findViewById(R.id.is_check_im);
		headImage.setOnClickListener(this);

		bloodSpinner = (Spinner) findViewById(R.id.blood_spinner);
		initBloodSpinner();
		
		fillForm(patient);
		
		// Added after fillForm, so loading the stored identity into the field does not fire the
		// watcher. identityEdit is null when no patient was passed.
		if(identityEdit != null)
			identityEdit.addTextChangedListener(new IdentityTextWatcher(this));
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
	public void back(View view){
		// When the screen was opened for a new patient, it opens EditPatientActivity for that
		// patient before closing.
		setResult(STATE_UNSET);
		if(getIntent().getBooleanExtra("foradd", false)){
			EditPatientActivity.start(this, patient.id, false);
			finish();
			overridePendingTransition(0, R.anim.anim_fade_out);
		}else{
			finish();
			overridePendingTransition(0, R.anim.anim_fade_out);
		}
	}
	
}
