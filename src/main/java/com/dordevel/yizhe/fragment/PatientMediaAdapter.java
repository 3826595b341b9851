/*
 * Keeps media in a PhotoList and rebuilds the flat display list, shown, on each
 * notifyDataSetChanged. Item and header methods all read shown, so the add, clear and upload
 * methods take effect only after that call, which they leave to the caller. An item counts as
 * uploaded once it has a server id; only such items open in the viewer or offer deletion. Deletion
 * asks for confirmation, sends a DeletePhotoRequest, and on ret 1 removes the item and refreshes.
 */
package com.dordevel.yizhe.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.home.PatientDataPhotoActivity;
import com.dordevel.yizhe.photo2.PhotoItem;
import com.dordevel.yizhe.photo2.PhotoList;
import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.model.PatientPhotoModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;
import com.dordevel.yizhe.util.http.request.DeletePhotoRequest;
import com.dordevel.yizhe.widget.ToastUtil;
import com.dordevel.yizhe.widget.stickylistview.SHeadersGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A patient's media grid, in day sections under a date header: the items still uploading first,
 * then the server's list in its order. A tap on an uploaded item opens the viewer over all uploaded
 * items; where the list is editable (the add header is enabled) each uploaded item has a "删除"
 * corner that deletes it on the server (/patient/delPhoto). The add header shows while the grid is
 * empty.
 */
public class PatientMediaAdapter extends BaseAdapter implements SHeadersGridView.HeadersAdapter {

	private final Context context;
	private final String patientId;
	/**
	 * Serves as both the empty-state header and the edit switch. Its enabled flag decides whether
	 * delete corners show and whether its visibility is managed; null turns both off.
	 */
	private final TextView addHeader;
	private final PhotoList<PhotoItem> photos = new PhotoList<PhotoItem>();
	/** The items in display order: each day's items together, days in order of first appearance. */
	private final ArrayList<PhotoItem> shown = new ArrayList<PhotoItem>();

	public PatientMediaAdapter(Context context, String patientId, TextView addHeader) {
		this.context = context;
		this.patientId = patientId;
		this.addHeader = addHeader;
	}

	/** Shows a local item at the top while it uploads. */
	public void addUploadItem(PhotoItem item) {
		photos.addItem(item, true);
	}

	public void onItemUploaded(PhotoItem item) {
		// Only the state changes, and the item stays unuploaded until it has an id. Its cell label
		// clears, but it still cannot be opened or deleted.
		item.state = 1;
	}

	public void addItem(PhotoItem item, boolean insert) {
		photos.addItem(item, insert);
	}

	public void addItems(List<PatientPhotoModel.JPhoto> items) {
		photos.addAllPhotos(items);
	}

	public void clear() {
		photos.clear();
	}

	@Override
	public void notifyDataSetChanged() {
		shown.clear();
		// With items of day1, day2, day1, shown becomes both day1 items, then the day2 item.
		ArrayList<Integer> days = new ArrayList<Integer>();
		for (int i = 0; i < photos.size(); i++) {
			int hash = photos.getItem(i).getHash();
			if (!days.contains(hash)) {
				days.add(hash);
				shown.addAll(photos.get(hash));
			}
		}
		// A disabled header's visibility is left as it was.
		if (addHeader != null && addHeader.isEnabled()) {
			addHeader.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
		}
		// shown must be rebuilt before super notifies, since the grid then reads counts and items
		// from it.
		super.notifyDataSetChanged();
	}

	private static boolean isUploaded(PhotoItem item) {
		return !TextUtils.isEmpty(item.getId());
	}

	/** Opens the viewer at the tapped item, over the uploaded items; items still uploading wait. */
	public void handleItemClick(View view, int position) {
		PhotoItem item = shown.get(position);
		// An item without an id has nothing on the server to view.
		if (!isUploaded(item)) {
			ToastUtil.show(view.getContext(), "正在上传，请稍候");
			return;
		}
		// The viewer gets only uploaded items, so the index is taken within that list. Tapping the
		// third cell while the first still uploads opens index 1.
		ArrayList<PhotoItem> uploaded = new ArrayList<PhotoItem>();
		for (PhotoItem p : shown) {
			if (isUploaded(p)) {
				uploaded.add(p);
			}
		}
		PatientDataPhotoActivity.start(view.getContext(), uploaded.indexOf(item), uploaded);
	}

	private void confirmDelete(final View view, final PhotoItem item) {
		new AlertDialog.Builder(view.getContext()).setMessage("删除这条资料？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delete(item);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void delete(final PhotoItem item) {
		DeletePhotoRequest request = new DeletePhotoRequest();
		// deletePhoto puts its first argument under "id" and its second under "mrid".
		request.deletePhoto(item.getId(), patientId);
		request.setLoadListener(new BaseRequest.LoadListener<BaseModel>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onError(int pageflag, int errCode, String errMsg) {
				ToastUtil.show(context, TextUtils.isEmpty(errMsg) ? "删除失败" : errMsg);
			}

			@Override
			public void onSuccess(int pageflag, BaseModel model) {
				// Only ret 1 counts as deleted. Any other result shows the server's msg or a
				// fallback and keeps the item.
				if (model == null || model.ret != 1) {
					ToastUtil.show(context, model == null || TextUtils.isEmpty(model.msg) ? "删除失败" : model.msg);
					return;
				}
				photos.removeItem(item);
				notifyDataSetChanged();
				ToastUtil.show(context, "删除成功");
			}
		});
		request.reload();
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public long getHeaderId(int position) {
		// The day hash serves as header id, so adjacent items of one day share a header.
		return shown.get(position).getHash();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView header = (TextView) convertView;
		if (header == null) {
			header = new TextView(parent.getContext());
			header.setTextColor(0xFF666666);
			header.setPadding(16, 24, 0, 8);
		}
		header.setText(shown.get(position).getLabel());
		return header;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout cell = (FrameLayout) convertView;
		if (cell == null) {
			// getView relies on this child order: 0 the image, 1 the state label at bottom-left, 2
			// the delete corner at top-right.
			cell = new SquareCell(parent.getContext());
			cell.setPadding(3, 3, 3, 3);
			ImageView image = new ImageView(parent.getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			cell.addView(label(parent.getContext(), 0x99000000), new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
			cell.addView(label(parent.getContext(), 0xCCD9534F), new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
		final PhotoItem item = shown.get(position);
		String url = item.getUrl();
		if (url != null && url.startsWith("/")) {
			url = "file://" + url;
		}
		ImageLoader.getInstance().displayImage(url, (ImageView) cell.getChildAt(0), AppConfig.imageOptions);
		TextView state = (TextView) cell.getChildAt(1);
		boolean video = item.mediaType == 3 || (item.photo != null && !TextUtils.isEmpty(item.photo.video_url));
		if (!isUploaded(item)) {
			// For an item not yet uploaded, viewType -1 shows the failure text, state 1 shows
			// none, and anything else shows the in-progress text.
			state.setText(item.viewType == -1 ? "上传失败" : item.state == 1 ? "" : "上传中");
		} else {
			state.setText(video ? "视频" : "");
		}
		// Empty text hides the label instead of leaving an empty coloured strip.
		state.setVisibility(TextUtils.isEmpty(state.getText()) ? View.GONE : View.VISIBLE);
		final View deleteView = cell.getChildAt(2);
		((TextView) deleteView).setText("删除");
		deleteView.setVisibility(isUploaded(item) && addHeader != null && addHeader.isEnabled() ? View.VISIBLE : View.GONE);
		// The listener is replaced on each bind, so a recycled cell deletes the item it now shows.
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete(v, item);
			}
		});
		cell.setTag(item);
		return cell;
	}

	private static TextView label(Context context, int background) {
		TextView view = new TextView(context);
		view.setTextColor(Color.WHITE);
		view.setTextSize(12);
		view.setBackgroundColor(background);
		view.setPadding(8, 2, 8, 2);
		return view;
	}

	/** A cell as high as it is wide. */
	private static class SquareCell extends FrameLayout {
		SquareCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Passing the width spec as the height makes each cell as tall as its column is wide.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
}
