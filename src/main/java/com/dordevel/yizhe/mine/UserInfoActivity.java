/*
 * Shows another user's profile. The user name arrives as an intent extra, and the header is filled
 * at once from UserInfoCache before a UserInfoLoader fetch reports to a UserInfoLookupHandler.
 * bindUserInfo later copies the userInfo field into the title, detail and report views. Membership
 * in the chat contact list decides the button labels, and separate listener classes built with
 * this activity handle chat, back, slide and item taps. Adding a friend runs on a background
 * thread behind a progress dialog, and deletion is offered through a lazily built confirm dialog.
 * Camera or gallery images go through a crop screen before being shown in the avatar view.
 */
package com.dordevel.yizhe.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.login.ReportItem;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.photo.utils.PhotoPicker;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.FileUtil;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.request.UserInfoLoader;
import com.dordevel.yizhe.widget.MoreDialogFragment;

import java.io.File;
import java.util.ArrayList;

public class UserInfoActivity extends BaseActivity implements MoreDialogFragment.ItemClickListener {

	static String TAG = UserInfoActivity.class.getSimpleName();
	/**
	 * Intent extra key under which start4 passes, and onCreate reads, the profile's user name.
	 */
	private static String EXTRA_USER_NAME = "USER_NAME_KEY";
	private TextView titleView4;
	
	private TextView referTitleView;
	private TextView hospitalView;
	private TextView departmentView;
	private TextView goodAtView;
	private TextView authInfoView;
	private TextView personalInfoView;

	private Button modifyRequestButton;
	private Button followButton;

	/**
	 * Set in onCreate when the contact list holds userName; it picks the button labels and whether
	 * the delete entry shows.
	 */
	boolean isFriend = false;
	/**
	 * Replaced by each addFriend call; nothing in this class dismisses it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Built once by showDeleteConfirm and reused for every later delete request.
	 */
	private AlertDialog deleteDialog;
	
	private TextView nameView;
	private ImageView avatarView;
	
	ImageView backButton;
	LinearLayout contentLayout;
	ImageView moreButton;
	View moreLayout;

	/**
	 * Nothing in this class assigns it; bindUserInfo does nothing while it is null.
	 */
	UserInfo userInfo;
	/**
	 * Rows for the report list. bindUserInfo swaps in the loaded list, and the adapter reads this
	 * field afresh on every call.
	 */
	ArrayList<ReportItem> reports = new ArrayList<ReportItem>();

	private ListView reportList;
	private ReportAdapter reportAdapter;
	
	Handler handler11 = new UserInfoFinishHandler(this);
	/**
	 * onCreate overwrites it with the intent extra, which is null when the extra is absent.
	 */
	String userName = "";
	
	/**
	 * Casts the context to Activity, so passing a non-Activity context throws ClassCastException.
	 */
	public static void start4(Context mContext, String destUserName) {
		Intent it = new Intent(mContext, UserInfoActivity.class);

		it.putExtra(EXTRA_USER_NAME, destUserName);

		((Activity) mContext).startActivity(it);
	}
	
	/**
	 * Adapter over the outer reports field. Because it reads the field on each call, a list
	 * swapped in by bindUserInfo shows after notifyDataSetChanged.
	 */
	private final class ReportAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list counts as empty.
			return reports != null ? reports.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return reports.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReportViewHolder holder = null;
			
			// Inflates a new row only when there is no recycled view; a failed inflate yields a
			// null row.
			if (convertView == null) {
				try{
					convertView = getLayoutInflater().inflate(R.layout.list_item_report, null);
				}catch (Exception e) {
					return null;
				}
				
				// The holder rides on the row's tag so recycled rows skip the findViewById
				// lookups.
				holder = new ReportViewHolder();
				convertView.setTag(holder);
				
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.layout = convertView.findViewById(R.id.list_item_layout);
				
			} else {
				holder = (ReportViewHolder) convertView.getTag();
			}

			// Alternating backgrounds: positions 0, 2 and 4 get the plain drawable, and 1, 3 and 5
			// get the grey one.
			if (position % 2 == 0) {
				holder.layout.setBackgroundResource(R.drawable.mm_listitem);
			} else {
				holder.layout.setBackgroundResource(R.drawable.mm_listitem_grey);
			}
			

			ReportItem stData = reports.get(position);

			// A null entry yields no row view.
			if (stData == null) {
				return null;
			}
			
			// Rows without an image URL fall back to the default drawable.
			if (!TextUtils.isEmpty(stData.image)) {
				imageLoader2.displayImage(stData.image, holder.image, displayOptions2);
			} else {
				holder.image.setImageResource(R.drawable.default_image);
			}

			holder.text.setText(stData.title);

			return convertView;
		}

		/**
		 * Caches the four child views of one report row.
		 */
		private final class ReportViewHolder {
			ImageView image;
			TextView text;
			TextView time;
			View layout;
		}

	}
	
	/**
	 * Starts the crop screen for an image. A fresh file name is saved in shared preferences before
	 * launch, so the request code 6 branch of onActivityResult can read back the same key and find
	 * the cropped file in FileUtil.cropDir.
	 */
	private void startCrop(Uri uri) {
		String fileName = FileUtil.createFileName();
		SharedPreferences share = this.getSharedPreferences("PIC_ZOOM_OUTPUT_DB", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the name is stored before the crop screen starts.
		share.edit().putString("PIC_ZOOM_OUTPUT_FILE_KEY2", fileName).commit();

		Uri out = Uri.fromFile(new File(FileUtil.cropDir, fileName));

		final Intent crop = new Intent(this, ImageCropActivity.class);
		crop.setDataAndType(uri, "image/*");
		// Requests a 120 by 120 output, the same size the too-small message quotes.
		crop.putExtra("outputX", 120);
		crop.putExtra("outputY", 120);
		crop.putExtra("type", 1);
		// The output location is passed as a URI string, not as a Uri object.
		crop.putExtra(MediaStore.EXTRA_OUTPUT, out.toString());

		// Launch failures are only logged, and the avatar stays unchanged.
		try {
			startActivityForResult(crop, 6);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three steps of the avatar flow: codes 4 and 5 both feed startCrop, and code 6 loads the
		// cropped file into avatarView.
		switch (requestCode) {
		case 4:
			// Continues only for a result equal to BaseActivity.STATE_UNSET; the camera file name
			// comes from a preference this class only reads.
			if (resultCode == BaseActivity.STATE_UNSET) {
				SharedPreferences share = this.getSharedPreferences("SAILFISH_SHARED_PREFERENCES", Context.MODE_PRIVATE);
				String fileName = share.getString("SHARED_CAMERA_EXTRA_OUTPUT", "");
				File tempFile = new File(FileUtil.cameraDir, fileName);

				startCrop(Uri.fromFile(tempFile));
			}
			break;
		case 5:
			// No intent means no picked image; otherwise its content URI goes straight to
			// cropping.
			if (data != null) {
				startCrop(data.getData());
			}
			break;
		case 6:
			if (resultCode == Activity.RESULT_CANCELED) {
				break;
			}
			// the crop screen reports whether the picture met the minimum size
			if (data != null) {
				// A missing extra defaults to true, so an absent flag counts as qualified.
				Boolean qualified = data.getBooleanExtra("qualified", true);
				if (!qualified) {
					// Formats 120 for both width and height, matching the crop request, and leaves
					// the avatar as it was.
					new AlertDialog.Builder(this).setMessage(String.format("图片尺寸不能小于%d*%d", 120, 120)).setPositiveButton("我知道了", null).show();
					return;
				}
			}

			// Reads back the file name that startCrop stored under the same key.
			SharedPreferences share = this.getSharedPreferences("PIC_ZOOM_OUTPUT_DB", Context.MODE_PRIVATE);
			String fileName = share.getString("PIC_ZOOM_OUTPUT_FILE_KEY2", "");
			File tempFile = new File(FileUtil.cropDir, fileName);
			String imagePath = tempFile.getAbsolutePath();

			// decodeFile returns null for a file it cannot decode, which leaves the avatar view
			// without an image.
			Bitmap b = BitmapFactory.decodeFile(imagePath);
			avatarView.setImageBitmap(b);

			break;
		default:
			break;
		}
	}
	
	// Sizes the list view so that all rows show without scrolling.
	public void adjustListHeight(ListView listView) {
		// Without an adapter there is nothing to measure.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row is built fresh through getView with no recycled view; rows that come back
			// null add no height.
			View listItem = listAdapter.getView(i, null, listView);
			if (listItem != null) {
				// measure(0, 0) passes unspecified specs, so each row reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
		}
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: 3 rows of 100 px with a 2 px divider give
		// 300 + 2 * 2 = 304.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_info_activity);
		
		
		Intent it = getIntent();
		
		if(it != null) {
			// The extra is null when it is missing, and the contact lookup below then runs with
			// null.
			userName = it.getStringExtra(EXTRA_USER_NAME);
		}

		// Friendship is decided once here; the screen does not react if the contact list changes
		// while it is open.
		if (DemoApplication.getInstance().getContactList().containsKey(userName)) {
			isFriend = true;
		}
		
		String name = userName;
		
		nameView = (TextView) findViewById(R.id.userName);
		avatarView = (ImageView) findViewById(R.id.userIcon);
		titleView4 = (TextView) findViewById(R.id.user_ht);
		
		modifyRequestButton = (Button)findViewById(R.id.modify_request_btn);
		followButton = (Button)findViewById(R.id.follow);
		moreButton = (ImageView) findViewById(R.id.more);
		moreLayout = findViewById(R.id.more_layout);
		
		referTitleView = (TextView)findViewById(R.id.refer_title);
		hospitalView = (TextView)findViewById(R.id.hospital_info);
		departmentView = (TextView)findViewById(R.id.department_info);
		goodAtView = (TextView)findViewById(R.id.goodat_info);
		authInfoView = (TextView)findViewById(R.id.anth_info);
		personalInfoView = (TextView)findViewById(R.id.personal_info);
		backButton = (ImageView) findViewById(R.id.iv_back);
		contentLayout = (LinearLayout) findViewById(R.id.ll_ll);
		
		// Shows the cached name and avatar before the network load; the avatar is set only when a
		// display name is cached too.
		String ourName = UserInfoCache.getInstance().getDisplayName(name);
		
		if(!DateTimeUtils.isBlank(ourName)) {
			nameView.setText(ourName);
			
			String image = UserInfoCache.getInstance().getUserHead(name);

			if(image != null) {
				imageLoader2.displayImage(image, avatarView, AppConfig.avatarOptions);
			}
		}
		
		// Both branches hide the request button and the more button and show the more layout and
		// the follow button. They differ in the follow button's label and in hiding the delete
		// entry for non-friends.
		if (!isFriend) {
			findViewById(R.id.delete_tv).setVisibility(View.GONE);
			modifyRequestButton.setText("申请成为好友");
			modifyRequestButton.setVisibility(View.GONE);
			
			moreLayout.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.GONE);
			
			followButton.setVisibility(View.VISIBLE);
			followButton.setText("+ 加好友");
			
			
		}else {
			modifyRequestButton.setText("发送消息");
			modifyRequestButton.setVisibility(View.GONE);
			moreLayout.setVisibility(View.VISIBLE);
			
			followButton.setVisibility(View.VISIBLE);
			followButton.setText("发送消息");
			
			moreButton.setVisibility(View.GONE);
		}
		
		// Every listener gets this activity; the follow and request listeners also get the user
		// name.
		followButton.setOnClickListener(new UserInfoChatClickListener(this, name));
		moreButton.setOnClickListener(new UserInfoSlideInListener(this));
		backButton.setOnClickListener(new UserInfoSlideOutListener(this));
		modifyRequestButton.setOnClickListener(new UserInfoMessageClickListener(this, name));
		
		findViewById(R.id.back).setOnClickListener(new UserInfoFinishClickListener(this));
		
		reportList = (ListView) findViewById(R.id.list);
		reportAdapter = new ReportAdapter();
		// The adapter starts on the empty reports list, which bindUserInfo fills later.
		reportList.setAdapter(reportAdapter);
		
		try{
			// Sizing runs now for the still-empty list and any error is only logged; bindUserInfo
			// measures again when reports arrive.
			adjustListHeight(reportList);
		}catch (Exception e) {
			e.printStackTrace();
		}
		reportList.setOnItemClickListener(new UserInfoItemClickListener(this));
		
		// The fetch starts last, after every view field is assigned.
		loadUserInfo(name);
	}

	@Override
	public void onDialogDismissed() {
	}

	@Override
	public void onOptionSelected(int which, String title) {
		// Matches the chosen option by its title text. One title starts the camera through
		// PhotoPicker, and the other opens the gallery with request code 5, which onActivityResult
		// sends on to cropping. Any other title does nothing.
		if (title.equals("拍照上传")) {
			PhotoPicker.takePhoto(this);
		} else if (title.equals("手机相册上传")) {
			FileUtil.pickFromGallery(this, 5);
		}
	}

	final void addFriend(String toAddUsername) {

		// Each call creates a new dialog and a new thread; earlier ones are not reused.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在发送请求...");
		// Touches outside the dialog do not dismiss it while the request runs.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		new Thread(new UserInfoAddContactRunnable(this, toAddUsername)).start();
	}
    
	private void loadUserInfo(String name) {
		UserInfoLoader loader = new UserInfoLoader();
		
		// The result goes to a UserInfoLookupHandler bound to this activity.
		loader.fetchUserInfoWithCallback(this, name, new UserInfoLookupHandler(this));
	}
	
	public void deleteFriend(String Username) {
		// The removal runs on a new thread, and no progress dialog is shown here.
		new Thread(new UserInfoDeleteContactRunnable(this, Username)).start();
	}
	
	/**
	 * Public with a single View parameter, the signature a layout onClick attribute needs.
	 */
	public void delete(View view) {
		showDeleteConfirm();
	}
	
	private void showDeleteConfirm() {
		// Builds the dialog only on first use; later calls reuse it.
		if (deleteDialog == null) {
			AlertDialog.Builder conflictBuilder = new AlertDialog.Builder(this);
			conflictBuilder.setMessage("是否删除好友");
			conflictBuilder.setPositiveButton(R.string.ok, new UserInfoDeleteConfirmListener(this));

			conflictBuilder.setNegativeButton(R.string.cancel, new UserInfoDeleteCancelListener(this));

			// Back does not dismiss the dialog, so only its two buttons close it.
			conflictBuilder.setCancelable(false);
			deleteDialog = conflictBuilder.create();
		}

		// The isShowing check stops a second tap from showing the dialog again while it is up.
		if (!deleteDialog.isShowing()) {
			deleteDialog.show();
		}
	}
	
	final void bindUserInfo() {
		// Also stores the user in UserInfoCache through putLoginUser. Each detail field is written
		// only when its value is neither empty nor the literal string null, so otherwise the view
		// keeps its layout text.
		if(userInfo != null) {
			nameView.setText(userInfo.get_name());
			imageLoader2.displayImage(userInfo.get_head(), avatarView, AppConfig.avatarOptions);
			UserInfoCache.getInstance().putLoginUser(userInfo);
			
			// Title line: with no hospital title the line is empty. With a teaching title that is
			// empty, null or 无, the hospital title shows alone. Otherwise the two are joined by a
			// space, so A and B give "A B".
			if(TextUtils.isEmpty(userInfo.get_hostitle()) || "null".equals(userInfo.get_hostitle())) {
				titleView4.setText("");
			}else {
				
				if(TextUtils.isEmpty(userInfo.get_teachtitle()) ||
						"null".equals(userInfo.get_teachtitle()) || "无".equals(userInfo.get_teachtitle())) {
					titleView4.setText(userInfo.get_hostitle());
				}else {
					titleView4.setText(new StringBuilder(userInfo.get_hostitle()).append(" ").append(userInfo.get_teachtitle()).toString());
				}
			}
			
			if(!TextUtils.isEmpty(userInfo.get_hospital()) && !"null".equals(userInfo.get_hospital())) {
				hospitalView.setText(userInfo.get_hospital());
			}
			
			if(!TextUtils.isEmpty(userInfo.get_department()) && !"null".equals(userInfo.get_department())) {
				departmentView.setText(userInfo.get_department());
			}
			
			if(!TextUtils.isEmpty(userInfo.get_advantage()) && !"null".equals(userInfo.get_advantage())) {
				goodAtView.setText(userInfo.get_advantage());
			}
			
			if(!TextUtils.isEmpty(userInfo.get_authinfo()) && !"null".equals(userInfo.get_authinfo())) {
				authInfoView.setText(userInfo.get_authinfo());
			}
			
			if(!TextUtils.isEmpty(userInfo.get_desc()) && !"null".equals(userInfo.get_desc())) {
				personalInfoView.setText(userInfo.get_desc());
			}
			
			ArrayList<ReportItem> list = userInfo.get_reportlist();
			
			// An empty or missing report list leaves the current reports and rows untouched.
			if(list != null && list.size()>0) {
				if(reports != null) {
					// Clears the old list, then points the field at the new list object, which the
					// adapter picks up because it reads the field.
					reports.clear();
				}
				reports = list;
				
				if(reportAdapter != null) {
					reportAdapter.notifyDataSetChanged();
					// Measures again now that the row count has changed.
					adjustListHeight(reportList);
				}
			}
			
			// The heading follows the resulting reports, so a profile with none gets the
			// empty-state text.
			if(reports != null && reports.size()>=1) {
				referTitleView.setText("相关报道");
				
			}else {
				referTitleView.setText("暂无相关报道");
			}
		}
	}

}
