/*
 * Static helpers for Android text, package, file and telephony queries. htmlToClickable parses
 * HTML into a mutable spannable and hands each link span to attachLinkClick, which swaps it for a
 * UrlClickSpan over the same range. The other methods stand alone; getVersionName and deleteFiles
 * print any exception's stack trace and return a default.
 */
package com.dordevel.yizhe.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;

import java.io.File;

/**
* 公用工具类
*/
public class AppUtils {

	/**
	 * 将HTML中的链接替换为可点击的片段
	 */
	public static CharSequence htmlToClickable(String html, Context context) {
		Spanned span = Html.fromHtml(html);
		// Html.fromHtml yields a Spanned; copying it into a SpannableStringBuilder lets the loop
		// below remove and add spans.
		SpannableStringBuilder spannableHtml = new SpannableStringBuilder(span);
		URLSpan[] urlSpans = spannableHtml.getSpans(0, span.length(),
				URLSpan.class);
		System.out.println("链接::" + urlSpans.length);

		// Each URLSpan gets a UrlClickSpan over the same range; the original URLSpan is
		// removed.
		for (URLSpan u : urlSpans) {
			attachLinkClick(spannableHtml, u,context);
			System.out.println("点击的url   " + u.getURL());
		}

		return spannableHtml;
	}
	
	/**
	 * 得到版本名
	 */
	public static String getVersionName(Context context) {
		// A null context, or any exception from the package lookup, yields an empty string.
		if (context == null) {
			return "";
		}
		String versionName = "";
		try {
			PackageManager pkManager = context.getPackageManager();
			PackageInfo packInfo = pkManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
			int ver = packInfo.versionCode;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 给可点击字符片段加上点击事件
	 */
	private static void attachLinkClick(SpannableStringBuilder html,
			URLSpan urlSpan, Context context) {
		// Range and flags must be read before removeSpan, since a detached span reports -1 for its
		// start and end.
		int start = html.getSpanStart(urlSpan);
		int end = html.getSpanEnd(urlSpan);
		int flags = html.getSpanFlags(urlSpan);

		ClickableSpan myClickSpan = new UrlClickSpan(urlSpan,context);

		html.removeSpan(urlSpan);
		html.setSpan(myClickSpan, start, end, flags);
	}

	/**
	 * 删除文件及对应的图片，返回文件是否删除成功
	 */
	public static boolean deleteFiles(String filepath, String imageurl) {
		boolean flag = false;
		try {
			// TextUtils.isEmpty treats null and "" alike, so either returns false without touching
			// the disk; the image delete's result is ignored and only filepath's result is
			// returned.
			if (!TextUtils.isEmpty(filepath)) {
				File file = new File(filepath);
				// A null imageurl is skipped and only filepath is deleted.
				if (imageurl != null) {
					File f = new File(imageurl);
					f.delete();
				}
				flag = file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	public static String getDeviceId(Context context){
		// context must be non-null; it is dereferenced without a check.
		TelephonyManager mt= (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		return mt.getDeviceId();
	}

}
