/*
 * Builds the patient home tab: it binds the title, the unread counters and the my-patient and
 * consultation entries, and a "more" button that opens a popup menu. Menu entries come from
 * buildMenus, both for the popup and for the base class's getMenuItems hook. A pick from either
 * path reaches onMenuItemClick, which starts an activity chosen by list position and then closes
 * the popup. Clicks are handled by separate listener classes that get this fragment.
 */
package com.dordevel.yizhe.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.activity.NewGroupActivity;
import com.dordevel.yizhe.home.AddPatientActivity;
import com.dordevel.yizhe.home.MultiChoicePatientActivity;
import com.dordevel.yizhe.home.view.PopupMenuItem;
import com.dordevel.yizhe.scan.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的病人列表
 */
public class PatientFragment extends BaseFragment {
	private ImageView moreButton;
	private TextView unreadMsgView;
	private TextView unreadPatientMsgView;
	/**
	 * Built lazily on the first showPopupMenu and reused afterwards, so its menu entries are fixed
	 * at that first build.
	 */
	private PopupWindow popupWindow;
	/**
	 * Applied to titleView in onActivityCreated only when non-empty.
	 */
	private String title;
	private TextView titleView;

	/**
	 * Stores ARG_POSITION 1 in the arguments.
	 */
	public static BaseFragment newInstance() {
		PatientFragment f = new PatientFragment();

		Bundle args = new Bundle();
		args.putInt("ARG_POSITION", 1);
		f.setArguments(args);
		return f;
	}

	/**
	 * 构造右上角popwindow
	 */
	final void showPopupMenu() {
		// Menus are rebuilt on every call but only used when the popup is first built; an empty or
		// null list returns without showing anything.
		final List<PopupMenuItem> menus = buildMenus();
		if (menus == null || menus.size() == 0) {
			return;
		}
		if (popupWindow == null) {
			View llyPopView = LayoutInflater
					.from(getActivity())
					.inflate(
							R.layout.popup_view,
							null);
			ListView lsvContent = (ListView) llyPopView
					.findViewById(R.id.lsv_content);
			MenuAdapter mListContentAdapter = new MenuAdapter();
			mListContentAdapter.setMenus(menus);
			lsvContent
					.setAdapter(mListContentAdapter);
			lsvContent
					.setOnItemClickListener(new PopupMenuItemClickListener(this, menus));
			// Width comes from the popwindow_width dimension, height wraps content, and the true
			// flag makes the popup focusable.
			popupWindow = new PopupWindow(llyPopView,
					getResources().getDimensionPixelSize(
							R.dimen.popwindow_width),
					WindowManager.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			llyPopView.setFocusableInTouchMode(true);
			// PopupWindow dismisses on an outside touch only when a background is set, so a fully
			// transparent drawable is set together with setOutsideTouchable.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
		// Anchored below moreButton and shifted 18 pixels up.
		popupWindow.showAsDropDown(moreButton, 0, -18);
	}
	
	/**
	 * 处理弹出菜单的点击
	 */
	public void onMenuItemClick(int position, PopupMenuItem popupMenuItem) {
		// position is the index in the menu list: 0 add patient, 1 multi-choice patient picker, 2
		// and 3 both NewGroupActivity with request code 0, 4 the scanner; other values do nothing.
		switch (position) {
		case 0:
			AddPatientActivity.start(getActivity());
			break;
		case 1:
			MultiChoicePatientActivity.start(getActivity());
			break;
		case 2:
			startActivityForResult(new Intent(getActivity(), NewGroupActivity.class), 0);
			break;
		case 3:
			startActivityForResult(new Intent(getActivity(), NewGroupActivity.class), 0);
			break;
		case 4:
			MipcaActivityCapture.start(getActivity());
			break;
		default:
			break;
		}
		// The popup is closed after every pick, including unknown positions.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public List<PopupMenuItem> buildMenus() {
		ArrayList<PopupMenuItem> menus = new ArrayList<PopupMenuItem>();
		menus.add(new PopupMenuItem(1, 0, "添加患者"));
		menus.add(new PopupMenuItem(2, 0, "发起会诊"));
		return menus;
	}

	@Override
	public List<PopupMenuItem> getMenuItems() {
		return buildMenus();
	}

	@Override
	public void onMenuItemSelected(int position, PopupMenuItem item) {
		onMenuItemClick(position, item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With the saved "isConflict" flag set, no views or click listeners are bound.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;
		moreButton = (ImageView) getView().findViewById(R.id.title_more);
		unreadMsgView = (TextView) getView().findViewById(
				R.id.unread_msg_number);
		unreadPatientMsgView = (TextView) getView().findViewById(
				R.id.unread_patient_msg_number);

		titleView = (TextView) getView().findViewById(R.id.message_title);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		// 弹出popupwindow
		moreButton.setOnClickListener(new MoreButtonClickListener(this));
		getView().findViewById(R.id.my_patient).setOnClickListener(
				new MyPatientClickListener(this));
		getView().findViewById(R.id.consultation).setOnClickListener(
				new ConsultationClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.patient_fragment, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * adapter
	 *
	 */
	class MenuAdapter extends BaseAdapter {

		/**
		 * The list is set by setMenus before use; getCount reads it directly.
		 */
		private List<PopupMenuItem> menus;

		public void setMenus(List<PopupMenuItem> menus) {
			this.menus = menus;
		}

		@Override
		public int getCount() {
			return menus.size();
		}

		@Override
		public Object getItem(int position) {
			return menus.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles rows through the MenuItemHolder tag, so findViewById runs only for newly
		 * inflated rows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemHolder holder;
			if (convertView != null) {
				holder = (MenuItemHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_list_item, null);
				holder = new MenuItemHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.txt_icon);
				holder.name = (TextView) convertView.findViewById(R.id.txt_name);
				convertView.setTag(holder);
			}

			// Concatenating "" turns a null name into the text "null".
			holder.name.setText(menus.get(position).getName() + "");
			int resId = menus.get(position).getIconResId();
			// Both branches set visibility because a recycled row may still hold the previous
			// row's icon state.
			if (resId > 0) {
				holder.icon.setImageResource(resId);
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	class MenuItemHolder {
		public ImageView icon;
		public TextView name;
	}
}
