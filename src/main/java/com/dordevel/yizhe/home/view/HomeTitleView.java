/*
 * A title bar with a title text and a more button that opens a drop-down menu. Menu entries come
 * from the MenuListener each time the button is tapped: the first non-empty list builds the popup
 * view and its adapter, later lists are swapped into that adapter, and one PopupWindow is created
 * and then reused. Titles can be set by tab position through HomeTabView.getTabTitle or directly
 * as text.
 */
package com.dordevel.yizhe.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevel.yizhe.R;

import java.util.List;

/** 首页标题栏 */
@SuppressWarnings("deprecation")
public class HomeTitleView extends RelativeLayout implements View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = HomeTitleView.class.getSimpleName();
	private TextView titleView;
	private MenuAdapter menuAdapter;
	private ImageView searchButton;
	private ImageView moreButton;

	/**
	 * Created on the first showPopup and reused; it wraps popupView, so initPopup must have run
	 * first, which the adapter check in showPopup ensures.
	 */
	private PopupWindow popupWindow = null;
	private View popupView;

	public HomeTitleView(Context context) {
		this(context, null);
	}

	public HomeTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public HomeTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	MenuListener menuListener;

	/**
	 * Builds the popup's list view once; the item click handler is given this first list of items.
	 */
	private void initPopup(List<PopupMenuItem> menuItems) {
		popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_view, null);

		ListView lsvContent = (ListView) popupView.findViewById(R.id.lsv_content);
		this.menuAdapter = new MenuAdapter();
		menuAdapter.setMenus(menuItems);
		lsvContent.setAdapter(menuAdapter);

		lsvContent.setOnItemClickListener(new MenuItemClickListener(this, menuItems));

	}

	private void showPopup() {
		// Without a listener, or with a null or empty list, nothing is shown and no popup is
		// built.
		if (this.menuListener != null) {
			List<PopupMenuItem> menus = this.menuListener.getMenuItems();
			if (menus != null && menus.size() != 0) {
				if (menuAdapter == null) {
					initPopup(menus);
				} else {
					menuAdapter.setMenus(menus);
					menuAdapter.notifyDataSetChanged();
				}

				if (this.popupWindow == null) {
					// Width comes from the popwindow_width dimension and height wraps the list;
					// the true argument makes the window focusable.
					this.popupWindow = new PopupWindow(popupView, getResources().getDimensionPixelSize(R.dimen.popwindow_width),
							LayoutParams.WRAP_CONTENT, true);
					this.popupWindow.setOutsideTouchable(true);
					this.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
					this.popupWindow.update();
					this.popupWindow.setTouchable(true);
					this.popupWindow.setFocusable(true);
					this.popupView.setFocusableInTouchMode(true);
					// A color value of 0 gives a fully transparent background.
					this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
				}
				// Drops below the more button, shifted up by 18 pixels.
				this.popupWindow.showAsDropDown(moreButton, 0, -18);
			}

		}

	}

	public void initViews() {
		inflate(getContext(), R.layout.home_title, this);
		titleView = (TextView) findViewById(R.id.title);
		searchButton = (ImageView) findViewById(R.id.title_search);
		moreButton = (ImageView) findViewById(R.id.title_more);
		searchButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_more:
			showPopup();
			break;
		}

	}

	public void setOnMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
	}

	/**
	 * Position uses the same 0 to 3 tab numbering as HomeTabView.getTabTitle.
	 */
	public void setTitle(int position) {
		String name = HomeTabView.getTabTitle(getContext(), position);
		setTitle(name);
	}

	public void setTitle(String name) {
		// Covers calls made before initViews has assigned the title view.
		if (titleView == null)
			return;
		titleView.setText(name);
	}

	public interface MenuListener {

		List<PopupMenuItem> getMenuItems();

		void onMenuItemSelected(int position, PopupMenuItem item);

	}

	/**
	 * Backs the popup list; setMenus must have supplied a non-null list before the list view asks
	 * for getCount.
	 */
	class MenuAdapter extends BaseAdapter {

		private List<PopupMenuItem> menus;

		public void setMenus(List<PopupMenuItem> m) {
			menus = m;
		}

		public MenuAdapter() {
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
		 * Reuses a recycled row and its MenuViewHolder when given one, inflating a new row and
		 * holder only otherwise, then binds the name and icon.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			MenuViewHolder holder;
			if (convertView != null) {
				view = convertView;
			} else {
				view = LayoutInflater.from(getContext()).inflate(R.layout.pop_list_item, null);
				holder = new MenuViewHolder();
				holder.iconView = (ImageView) view.findViewById(R.id.txt_icon);
				holder.nameView = (TextView) view.findViewById(R.id.txt_name);
				view.setTag(holder);
			}
			holder = (MenuViewHolder) view.getTag();
			holder.nameView.setText("" + menus.get(position).getName());
			int resId = menus.get(position).getIconResId();
			// Items with a resource id of 0 or less hide the icon, so a recycled row does not keep
			// a previous item's icon.
			if (resId > 0) {
				holder.iconView.setImageResource(resId);
				holder.iconView.setVisibility(View.VISIBLE);
			} else {
				holder.iconView.setVisibility(View.GONE);
			}
			return view;
		}

	}

	class MenuViewHolder {
		public ImageView iconView;
		public TextView nameView;
	}

}
