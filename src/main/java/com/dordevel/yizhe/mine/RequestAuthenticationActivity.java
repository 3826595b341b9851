/*
 * Collects up to six photos in a grid, either taken with the camera and cropped or picked from the
 * album, then uploads them one at a time and submits the returned URLs with a
 * ChangeUserInfoRequest. The items list is shared by the activity and ImageGridAdapter, and each
 * PhotoItem's state decides how its cell is drawn and whether it yields a file to upload. Pictures
 * return through onActivityResult under request codes 4 to 7 and merge into items via
 * onPhotoCaptured or addPhotos. Uploading runs collectPendingPaths, startUpload, then alternating
 * uploadFile and onUploadResult calls ending in submitUploadedUrls.
 */
package com.dordevel.yizhe.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.photo.MultiPhotoActivity;
import com.dordevel.yizhe.photo.PhotoSelector;
import com.dordevel.yizhe.photo.utils.PhotoPicker;
import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.FileUtil;
import com.dordevel.yizhe.util.http.request.ChangeUserInfoRequest;
import com.dordevel.yizhe.util.http.request.FileUploader;
import com.dordevel.yizhe.widget.ExpandableHeightGridView;
import com.dordevel.yizhe.view.LoadingDialog;
import com.dordevel.yizhe.widget.MoreDialogFragment;
import com.dordevel.yizhe.widget.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RequestAuthenticationActivity extends BaseActivity implements MoreDialogFragment.ItemClickListener {

	static String						TAG			= RequestAuthenticationActivity.class.getSimpleName();
	private ExpandableHeightGridView	gridView	= null;
	private ImageGridAdapter			adapter;

	private int							screenWidth		= 0;
	private int							screenHeight	= 0;
	int									gridLeftMargin	= 0;
	int									gridRightMargin	= 0;
	EditText contentEdit;

	private TextView		statusView;
	
	/**
	 * Grid slots in display order, capped at six; leading entries in state 2 or 3 are photos, and
	 * the slot after them is normally the add button.
	 */
	ArrayList<PhotoItem>	items			= new ArrayList<PhotoItem>();
	/**
	 * Resolved file paths to upload, in grid order, rebuilt by collectPendingPaths; uploadIndex
	 * walks through it.
	 */
	ArrayList<String>		pendingPaths	= new ArrayList<String>();
	/**
	 * Maps each pending path to its uploaded URL; an empty value means not yet uploaded, so a path
	 * listed twice is uploaded once and its URL submitted twice.
	 */
	HashMap<String, String>	uploadedUrls	= new HashMap<String, String>();

	/**
	 * Passed unchanged to submitChangeWithCallback.
	 */
	String					uploadId;

	/**
	 * Index into pendingPaths of the file being uploaded; reset by startUpload and advanced only
	 * after a successful upload.
	 */
	private int				uploadIndex		= 0;

	private LoadingDialog progressDialog;
	/**
	 * type: 1, camera and album; 2, view avatar, camera and album.
	 */
	void selectPicture(int type) {
		// Any type other than 1 or 2 leaves the array null. The labels must match the strings
		// compared in onOptionSelected, which has no branch for viewing the avatar.
		String[] itemStrArr = null;
		switch (type) {
		case 1:
			itemStrArr = new String[] { "拍照上传", "手机相册上传" };
			break;
		case 2:
			itemStrArr = new String[] { "查看头像", "拍照上传", "手机相册上传" };
			break;
		}
		MoreDialogFragment dlg = new MoreDialogFragment(this, itemStrArr, this);
		dlg.show(getSupportFragmentManager(), "prompt");
	}

	/**
	 * 启动入口
	 * 
	 */
	public static void start(Context context) {
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		Intent intent = new Intent(context,
				RequestAuthenticationActivity.class);
		((Activity) context).startActivity(intent);
	}

	/**
	 * 启动ImageCropActivity裁剪图片，结果在onActivityResult中处理
	 * 
	 * @param uri
	 */
	private void cropPhoto(Uri uri) {
		// The output file name is saved in shared preferences because the crop result (request 6)
		// in onActivityResult reads it back from there, not from the returned intent.
		String file_name = FileUtil.createFileName();
		SharedPreferences share = getSharedPreferences("PIC_ZOOM_OUTPUT_DB",
				Context.MODE_PRIVATE);
		share.edit().putString("PIC_ZOOM_OUTPUT_FILE_KEY2", file_name)
				.commit();
		Uri outputUri = Uri.fromFile(new File(FileUtil.outputDir, file_name));

		Intent intent = new Intent(this, ImageCropActivity.class);
		intent.setDataAndType(uri, "image/*");
		// Crops to 120x120 pixels, the same size named in the too-small notice for request 6.
		int outputSize = 120;
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		intent.putExtra("type", 1);
		intent.putExtra("output", outputUri.toString());

		try {
			// A failure to start the crop screen is only logged, and no photo is added.
			startActivityForResult(intent, 6);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupGrid(GridView gridView) {
		// Seeds the list with one slot in state 0, so the grid opens with a single add button.
		addQqShareItem();

		adapter = new ImageGridAdapter();
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	private void addPhotos(ArrayList<String> paths) {
		if (items == null) {
			return;
		}
		
		// Finds the first slot that is not a photo; new paths fill from there.
		int pos = 0;
		for (pos=0; pos<items.size(); pos++) {
			PhotoItem stData = items.get(pos);
			if (stData.state != 2 && stData.state != 3)
				break;
		}
		
		int nAdd = 0;
		int nNum = paths.size();
		// Overwrites slots from pos onward whatever their state; e.g. with [photo, add] and three
		// paths, slot 1 takes path 0 and the next loop appends paths 1 and 2.
		while (pos < items.size() && nAdd < nNum) {
			PhotoItem stData = items.get(pos);
			stData.path = paths.get(nAdd);
			stData.state = 3;
			pos++;
			nAdd++;
		}
		
		// Appends the remaining paths until six slots exist; further paths are dropped.
		while (nAdd < nNum && items.size() < 6) {
			PhotoItem stData = new PhotoItem();
			stData.path = paths.get(nAdd);
			stData.state = 3;
			items.add(stData);
			nAdd++;
		}
		
		// In the example above, refreshItems then appends an add slot, leaving four photos plus an
		// add button.
		refreshItems();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 图片上传结果回调
	 */
	final void onUploadResult(boolean bRet, String path, String url) {
		// A failed upload only closes the loading dialog; uploadIndex is not advanced and no later
		// file is sent.
		if (!bRet) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} else {
			// Advances before comparing: with three pending paths, success on the first gives 1
			// and uploads pendingPaths[1]; success on the third gives 3, equal to the size, and
			// submits.
			this.uploadIndex++;
			this.uploadedUrls.put(path, url);
			if (this.uploadIndex == this.pendingPaths.size()) {
				submitUploadedUrls();
			} else if (this.uploadIndex < this.pendingPaths.size()) {
				uploadFile(this.pendingPaths.get(this.uploadIndex));
			}
		}
	}
	
	/**
	 * 删除指定位置的item
	 * */
	void removeImageItem(int position) {
		if (adapter == null) {
			return;
		}
		
		// In a full six-slot list, removing the last slot turns it back into an add button instead
		// of shrinking the list.
		if (items != null && items.size() == 6 && 5 == position) {
			PhotoItem stData = items.get(5);
			stData.state = 0;
			refreshItems();
			adapter.notifyDataSetChanged();
		} else {
			// Otherwise an in-range slot is removed and refreshItems restores an add slot, e.g.
			// removing one of six photos leaves five photos plus an add slot.
			if (items != null && items.size() > position && adapter != null) {
				items.remove(position);
				refreshItems();
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 修改申请发生变更，回调
	 */
	void setupUserStatus(boolean bModify) {
		// On success the status label is shown; either way, the loading dialog opened by
		// startUpload is closed.
		if (!bModify) {
			ToastUtil.show(this, " 申请修改失败，请重试");
		} else {
			statusView.setVisibility(View.VISIBLE);
		}
		
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * 拍照后回调方法
	 * @param sFileName: 文件名
	 * */
	private void onPhotoCaptured(String sFileName) {
		//把内容填入最后一项
		if (items != null && items.size() > 0) {
			// Assumes the last slot is the add button being filled; the file becomes a camera
			// photo (state 2), named relative to FileUtil.photoDir.
			int nLastPos = items.size() - 1;
			PhotoItem stLast = items.get(nLastPos);
			stLast.path = sFileName;
			stLast.state = 2;
		}
		
		//考虑要不要添加新的增加按钮
		if (items != null && items.size() < 6) {
			// A new slot appended here is drawn as the add image because its state is 0; its
			// title, icon and type do not affect how getView draws it.
			PhotoItem stData = new PhotoItem();
			stData.title = "腾讯微博";
			stData.iconRes = R.drawable.selector_share_btn_weibo;
			stData.type = 1;
			stData.state = 0;
			items.add(stData);
			adapter.notifyDataSetChanged();
		} else {
			//已满，更新最后一项的状态
			if (items != null) {
				if (items.get(5).state == 0) {
					items.get(5).state = 1;
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private void uploadFile(String file) {
		// A non-blank URL means this path was already uploaded in the current run, such as a
		// duplicate entry, so the result is reported at once without a network call.
		String url = uploadedUrls.get(file);
		if (!DateTimeUtils.isBlank(url)) {
			onUploadResult(true, file, url);
		} else {
			// Each upload gets its own handler bound to this file path.
			FileUploader upload = new FileUploader();
			upload.uploadImage(this, file, "changeinfo",
					new RequestAuthTokenHandler(this, file));
		}
	}

	private void addQqShareItem() {
		PhotoItem stData = new PhotoItem();
		stData.title = "手机QQ";
		stData.iconRes = R.drawable.selector_share_btn_weibo;
		stData.type = 2;
		stData.state = 0;
		items.add(stData);
	}

	/**
	 * 收集需要上传的文件列表
	 * */
	final void collectPendingPaths() {
		// Without an adapter the grid was never set up, so nothing is collected.
		if (adapter == null) {
			return;
		}
		
		int nAllNum = adapter.getCount();
		if (pendingPaths != null) {
			pendingPaths.clear();
		}
		
		for (int i=0; i<nAllNum; i++) {
			PhotoItem data = (PhotoItem)adapter.getItem(i);
			// Only camera and album slots resolve to a path; add and icon slots give null.
			String sTruePath = adapter.resolvePath(data);
			if (!DateTimeUtils.isBlank(sTruePath)) {
				pendingPaths.add(sTruePath);
				// Resetting the URL to empty makes every file upload again on each submit, even
				// after an earlier run succeeded.
				uploadedUrls.put(sTruePath, "");
			}
		}
		
		startUpload();
	}
	
	private void startUpload() {
		uploadIndex = 0;
		// With nothing to upload, no dialog is shown and nothing is submitted.
		if (pendingPaths != null && pendingPaths.size() > 0) {
			progressDialog = new LoadingDialog(this);
			progressDialog.show();
			uploadFile(pendingPaths.get(uploadIndex));
		}
	}
	
	private void submitUploadedUrls() {
		ChangeUserInfoRequest upload = new ChangeUserInfoRequest();
		ArrayList<String> urls = new ArrayList<String>();
		if (pendingPaths != null && uploadedUrls != null) {
			int nFiles = pendingPaths.size();
			// URLs are gathered in grid order, and paths without a URL are skipped.
			for (int i=0; i<nFiles; i++) {
				String path = pendingPaths.get(i);
				String url = uploadedUrls.get(path);
				if (!DateTimeUtils.isBlank(url)) {
					urls.add(url);
				}
			}
			// The request is sent only when at least one URL was gathered.
			if (urls != null && urls.size() >= 1) {
				upload.submitChangeWithCallback(this, uploadId, urls,
						new RequestAuthResultHandler(this));
			}
		}
	}

	/**
	 * Renders items as square cells and resolves slot paths for upload; it reads the activity's
	 * items list directly, so each change to items must be followed by notifyDataSetChanged.
	 */
	final class ImageGridAdapter extends BaseAdapter {
		final RequestAuthenticationActivity activity = RequestAuthenticationActivity.this;

		private ImageGridAdapter() {
		}

		final class ViewHolder {
			ImageView	labelView;
			ImageView	imageView;

			private ViewHolder() {
			}
		}

		/**
		 * Counts photo slots (state 2 or 3) among the first six; e.g. two photos give 4, which
		 * becomes the album picker's maximum.
		 */
		public int getRemainingSlots() {
			int nAllNum = items.size();
			int nValidNum = 0;
			for (int i=0; i<nAllNum && i<6; i++) {
				PhotoItem stData = items.get(i);
				if (stData.state == 2 || stData.state == 3) {
					nValidNum++;
				}
			}
			
			return 6 - nValidNum;
		}
		/**
		 * 解析stData，获得文件最终的path
		 * @param stData
		 * */
		public String resolvePath(PhotoItem stData) {
			String sTruePath = null;
			
			// Camera files are stored by name under FileUtil.photoDir, while album paths are
			// URI-decoded before being resolved.
			if (stData.state == 2) {
				String sPath = FileUtil.photoDir + "/" + stData.path;
				sTruePath = PhotoPicker.getRealPath(
						RequestAuthenticationActivity.this,
						sPath);
			} else if (stData.state == 3) {
				sTruePath = "" + Uri.decode(stData.path);
				sTruePath = PhotoPicker.getRealPath(RequestAuthenticationActivity.this, sTruePath);
			}
			
			return sTruePath;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views keep their ViewHolder in the tag, so findViewById runs only when a
			// view is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				final LayoutInflater layoutInflater = getLayoutInflater();
				try {
					// Inflated without a parent; if inflation fails, null is returned for this
					// cell.
					convertView = layoutInflater.inflate(R.layout.list_item_timeline_bottom, null);
				} catch (Exception e) {
					return null;
				}

				holder = new ViewHolder();
				convertView.setTag(holder);

				holder.labelView = (ImageView) convertView.findViewById(R.id.itemText);
				holder.imageView = (ImageView) convertView.findViewById(R.id.itemImage);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PhotoItem stData = items.get(position);
			if (stData == null) {
				return null;
			}

			try {
				String filePath = null;
				if (items != null && stData.state == 0) {
					holder.imageView.setImageResource((R.drawable.add));
				} else if (stData.state == 1) {
					holder.imageView.setImageResource(items.get(position).iconRes);
				} else if (stData.state == 2) {
					filePath = new File(FileUtil.photoDir, stData.path).getAbsolutePath();

					Bitmap bm = BitmapFactory.decodeFile(filePath);
					holder.imageView.setImageBitmap(bm);
				} else if (stData.state == 3) {
					filePath = "file://" + Uri.decode(stData.path);
					imageLoader.displayImage(filePath, holder.imageView, displayOptions);
				}

				// Three equal columns across the screen minus the grid margins and 20 px; e.g.
				// width 1080 with margins of 30 gives (1080-20-60)/3 = 333, applied to both the
				// image and its parent.
				int w = (screenWidth - 20 - gridLeftMargin - gridRightMargin) / 3;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
				params.width = w;
				params.height = w;
				holder.imageView.setLayoutParams(params);

				params = (RelativeLayout.LayoutParams) ((View) holder.imageView.getParent()).getLayoutParams();
				params.width = w;
				params.height = w;
				((View) holder.imageView.getParent()).setLayoutParams(params);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Listeners are rebuilt on every bind, so a recycled view carries its current position
			// rather than the one it was created for.
			holder.imageView.setOnClickListener(new RequestAuthItemClickListener(this, position));

			holder.imageView.setOnLongClickListener(new RequestAuthItemLongClickListener(this, position, holder));

			holder.labelView.setOnClickListener(new RequestAuthItemDeleteListener(this, holder, position));

			return convertView;
		}

	}
	
	/**
	 * One grid slot; path is a file name under FileUtil.photoDir in state 2 and a URI-encoded path
	 * in state 3.
	 */
	public static class PhotoItem {

		public String	title;
		String			path;
		public int		iconRes;
		public int		type;
		
		/**
		 * 0.add button, 1.icon, 2.camera file, 3.album path
		 */
		public int state;
	}

	/**
	 * Counts the leading photos and forces the slot after them to state 0 so it shows as the add
	 * button; if every slot is a photo and there are fewer than six, an add slot is appended, so
	 * six photos leave none.
	 */
	void refreshItems() {
		//找到第一个非图片项
		int nFound = 0;
		int nAllNum = items.size();
		for (int i=0; i<nAllNum; i++) {
			PhotoItem stData = items.get(i);
			if (stData.state == 2 || stData.state == 3) {
				nFound++;
			} else {
				break;
			}
		}
		
		if (nFound < nAllNum) {
			PhotoItem stData = items.get(nFound);
			if (stData.state != 2 && stData.state != 3) {
				stData.state = 0;
			}
		} else {
			if (items.size() < 6) {
				PhotoItem stData = new PhotoItem();
				stData.state = 0;
				items.add(stData);
			}
		}
	}

	@Override
	public void onDialogDismissed() {

	}

	@Override
	public void onOptionSelected(int pos, String content) {
		// Dispatches on the label text from selectPicture, so both sets of strings must match.
		if (content.equals("拍照上传")) {
			PhotoPicker.takePhoto(this);
		} else if (content.equals("手机相册上传")) {
			if (adapter != null) {
				// Caps the album selection at the number of free slots.
				PhotoSelector.getInstance().setMaxCount(adapter.getRemainingSlots());
			}
			// The picked paths come back under request code 7.
			MultiPhotoActivity.startForResult(this, 5, 7);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4:
			// The camera file name is read from shared preferences, not from the result intent.
			if (resultCode == BaseActivity.STATE_UNSET) {
				SharedPreferences share = getSharedPreferences("SAILFISH_SHARED_PREFERENCES",
						Context.MODE_PRIVATE);
				String mPicName = share.getString("SHARED_CAMERA_EXTRA_OUTPUT", "");
				onPhotoCaptured(mPicName);
			}
			break;
		case 5:
			if (data != null)
				cropPhoto(data.getData());
			break;
		case 6:
			// A cancelled crop adds nothing.
			if (resultCode == Activity.RESULT_CANCELED) {
				break;
			}
			if (data != null) {
				// A missing extra counts as qualified; an unqualified crop shows the size notice
				// and adds nothing.
				boolean qualified = data.getBooleanExtra("qualified", true);
				if (!qualified) {
					new AlertDialog.Builder(this)
							.setMessage(
									String.format("图片尺寸不能小于%d*%d", 120, 120))
							.setPositiveButton("我知道了", null).show();
					break;
				}
			}
			
			// This is also reached when data is null, and it reuses the file name saved by
			// cropPhoto.
			SharedPreferences share = getSharedPreferences("PIC_ZOOM_OUTPUT_DB",
					Context.MODE_PRIVATE);
			String strCropPath = share.getString("PIC_ZOOM_OUTPUT_FILE_KEY2", "");
			onPhotoCaptured(strCropPath);
			break;
		case 7:
			if (data != null) {
				ArrayList<String> pathList = new ArrayList<String>();
				// The album paths arrive under "selectimages"; a null list is ignored.
				pathList = data.getStringArrayListExtra("selectimages");
				if (pathList != null) {
					addPhotos(pathList);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_authentication_activity);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The screen width is used to size the grid cells in getView.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		gridView = (ExpandableHeightGridView) findViewById(R.id.op_grid);
		contentEdit = (EditText)this.findViewById(R.id.inputContEdit);
		statusView = (TextView)this.findViewById(R.id.modifyStatus);

		// The grid's horizontal margins are read once here and subtracted when cells are sized;
		// the cast requires the grid to sit in a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		gridLeftMargin = params.leftMargin;
		gridRightMargin = params.rightMargin;

		setupGrid(gridView);

		findViewById(R.id.back).setOnClickListener(new RequestAuthFinishClickListener(this));
		findViewById(R.id.setup_logout_button).setOnClickListener(new RequestAuthSubmitClickListener(this));

	}

}
