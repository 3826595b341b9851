/*
 * Shows full-screen guide pages in a ViewPager with one dot per page, then leaves for the main
 * screen if the chat session is logged in, otherwise for the login screen. onCreate builds one
 * page per guideImages entry and makes the last one an enter page whose view calls finishWelcome.
 * A leftward fling of at least a fifth of the screen width on that last page does the same. Page
 * changes move the enabled dot through selectPage. Leaving stores a flag in shared preferences,
 * and onCreate copies the app version into the login profile.
 */
package com.dordevel.yizhe.launch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.ChatSession;
import com.dordevel.yizhe.easemob.chatui.activity.MainActivity;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private static final String TAG = WelcomeActivity.class.getSimpleName();

	/**
	 * guideImages alone sets the number of pages and dots. It is static, so it is shared by all
	 * instances. No guide art ships, so it holds only the last slot, the enter page, whose image is
	 * not read.
	 */
	private static final int[] ENTER_PAGE_ONLY = new int[]{0};
	private static int[] guideImages = ENTER_PAGE_ONLY;
	private ViewPager guidePager;
	private ViewPagerAdapter pagerAdapter;
	private ViewGroup dotGroup;
	/**
	 * One dot per page; the enabled dot marks currentPage.
	 */
	private ImageView[] dots;
	/**
	 * Holds the dot most recently created by initDots.
	 */
	private ImageView dotView;
	/**
	 * Index of the page whose dot is enabled; initDots sets it to 0.
	 */
	private int currentPage;
	private GestureDetector gestureDetector;
	/**
	 * Minimum horizontal fling distance in pixels, one fifth of the screen width.
	 */
	private int swipeThreshold;

	/**
	 * Enables the new page's dot and disables the old one. Pages outside 0 to guideImages.length -
	 * 1, and the page already shown, are ignored, so with the single enter page nothing changes.
	 */
	private void selectPage(int page) {
		if (page < 0 || page > guideImages.length - 1) {
			return;
		}
		if (currentPage == page) {
			return;
		}
		dots[page].setEnabled(true);
		dots[currentPage].setEnabled(false);
		currentPage = page;
	}

	/**
	 * Any failure to start the activity is swallowed, so the caller cannot tell whether it opened.
	 */
	public static void start(Context context) {
		Intent it = new Intent();
		it.setClass(context, WelcomeActivity.class);
		try {
			context.startActivity(it);
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the next screen and then finishes. The preference write after finish still runs,
	 * because finish only schedules the close.
	 */
	private void finishWelcome(boolean withAnimation) {
		if (ChatSession.getInstance().isLoggedIn()) {
			Intent it = new Intent(this, MainActivity.class);
			startActivity(it);
		} else {
			Intent i = new Intent(this, com.dordevel.yizhe.easemob.chatui.activity.LoginActivity.class);
			startActivity(i);
		}
		WelcomeActivity.this.finish();
		// Stores notFristStart under the key yizhe_1.0.0 in the MicroChannel preferences; mode 0
		// is MODE_PRIVATE.
		SharedPreferences settings = getSharedPreferences("MicroChannel", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("yizhe_1.0.0", "notFristStart");
		editor.commit();
	}

	private void initDots() {
		// Dots are sized from guideImages, the same array that sets the page count, so dot indices
		// match page indices.
		dots = new ImageView[guideImages.length];

		for (int i = 0; i < guideImages.length; i++) {
			dotView = new ImageView(this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dotView.setLayoutParams(lp);
			dotView.setMaxHeight(20);
			dotView.setMaxWidth(40);
			dotView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			dotView.setAdjustViewBounds(true);
			dotView.setPadding(10, 0, 10, 0);
			dotView.setImageResource(R.drawable.dot);
			dots[i] = dotView;
			dots[i].setEnabled(false);
			dots[i].setTag(Integer.valueOf(i));
			dotGroup.addView(dots[i]);
		}
		currentPage = 0;
		// The guard keeps an empty array from failing on index 0.
		if (dots.length > 0) dots[currentPage].setEnabled(true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports a handled gesture, the pager and its children receive the
		// event as ACTION_CANCEL, which ends their own touch handling.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	protected void onCreate(Bundle cs) {
		super.onCreate(cs);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// On a screen 1080 pixels wide, this is 216.
		swipeThreshold = dm.widthPixels / 5;
		gestureDetector = new GestureDetector(this, new GestureListener());
		List<View> pageviews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();

		ViewGroup ag;
		try {
			// If the container layout fails to inflate, onCreate returns with no content view set.
			ag = (ViewGroup) inflater.inflate(R.layout.layout_welcome, null);
		} catch (Exception e) {
			return;
		}
		// The last image slot becomes the enter page. Earlier pages that fail to load, including
		// out of memory, are replaced by blank pages, so the pager keeps one page per dot.
		for (int i = 0; i < guideImages.length; i++) {
			if (i == guideImages.length - 1) {
				int resid;
				resid = R.layout.layout_welcome_page;
				View e = inflater.inflate(resid, null);
				// Clicking this view is the enter action that leaves the guide.
				View enterView = e.findViewById(R.id.visite_make_pics);
				enterView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finishWelcome(true);
					}
				});
				pageviews.add(e);
			} else {
				try {
					View view = inflater.inflate(R.layout.layout_welcome_page_front, null);
					ImageView l = (ImageView) view.findViewById(R.id.welcome_page);
					l.setImageResource(guideImages[i]);
					pageviews.add(view);
				} catch (Exception ex) {
					pageviews.add(new View(this));
				} catch (OutOfMemoryError error) {
					pageviews.add(new View(this));
				}
			}
		}
		dotGroup = (ViewGroup) ag.findViewById(R.id.viewGroup);
		guidePager = (ViewPager) ag.findViewById(R.id.guidePages);
		pagerAdapter = new ViewPagerAdapter(pageviews);

		guidePager.setAdapter(pagerAdapter);
		guidePager.setOnPageChangeListener(this);
		// Dots are built after the pager's listener is set, so page changes reach selectPage with
		// dots in place.
		initDots();
		setContentView(ag);

		// 获取用户信息
		UserInfo user = LoginManager.getProfile().getUserInfo();

		if (user == null) {
			user = new UserInfo();
		}

		// Keeps the version in the profile in step with the installed app, creating user info if
		// the profile has none.
		String versionName = AppUtils.getVersionName(this);
		user.setApk_version(versionName);

		LoginManager.getProfile().setUserInfo(user);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		selectPage(arg0);
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Flings count only on the last page.
			if (currentPage != guideImages.length - 1) {
				return false;
			}
			// With a threshold of 216: a fling from x 800 to 500 with a 40-pixel vertical move
			// gives 300, which beats 40 and reaches 216, so the guide closes. A fling from 500 to
			// 800 gives -300, passes this check, but fails the next, so only a leftward fling
			// leaves.
			boolean horizontal = (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && ((e1.getX() - e2.getX()) <= (-swipeThreshold) || (e1.getX() - e2.getX()) >= swipeThreshold));
			if (horizontal && e1.getX() - e2.getX() >= swipeThreshold) {
				finishWelcome(false);
				return true;
			}
			return false;

		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// On the last page a confirmed tap is reported as handled; on other pages it is passed
			// on.
			if (currentPage != guideImages.length - 1) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Serves the fixed list of page views built in onCreate; each view is also its own key object.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		// Page储存
		private List<View> pages;

		public ViewPagerAdapter(List<View> views) {
			pages = views;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			// arg0页面
			// arg1页码
			// arg2负责销毁对象
			((ViewPager) arg0).removeView(pages.get(arg1));

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			// A null list yields zero pages.
			return pages != null ? pages.size() : 0;
		}

		/**
		 * Adds the prebuilt view to the pager and returns it, so isViewFromObject matches it by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pages.get(arg1));
			return pages.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}
}
