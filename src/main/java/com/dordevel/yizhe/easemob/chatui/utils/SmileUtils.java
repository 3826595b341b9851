/*
 * Maps bracketed text keys to emoji drawables and turns message text into a Spannable in which
 * each recognised key is covered by an image span. The static block fills an insertion-ordered map
 * once, at class load. containsKey checks a single key. getSmiledText scans the text with a
 * bracket pattern and looks each match up in that map.
 */
package com.dordevel.yizhe.easemob.chatui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.dordevel.yizhe.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's emoji: each is a key in the text (a public static field named like its drawable, which
 * ExpressionItemClickListener reads by reflection) and is drawn as its picture wherever the text shows.
 */
public class SmileUtils {
	public static final String ee_1 = "[微笑]";
	public static final String ee_2 = "[大笑]";
	public static final String ee_3 = "[眨眼]";
	public static final String ee_4 = "[惊讶]";
	public static final String ee_5 = "[吐舌]";
	public static final String ee_6 = "[酷]";
	public static final String ee_7 = "[生气]";
	public static final String ee_8 = "[害羞]";
	public static final String ee_9 = "[流汗]";
	public static final String ee_10 = "[哭]";
	public static final String ee_11 = "[尴尬]";
	public static final String ee_12 = "[困]";
	public static final String ee_13 = "[亲亲]";
	public static final String ee_14 = "[调皮]";
	public static final String ee_15 = "[再见]";
	public static final String ee_16 = "[鼓掌]";
	public static final String ee_17 = "[赞]";
	public static final String ee_18 = "[握手]";
	public static final String ee_19 = "[玫瑰]";
	public static final String ee_20 = "[爱心]";

	/** Key to drawable, in the order the expression grid shows them. */
	private static final Map<String, Integer> emoticons = new LinkedHashMap<String, Integer>();

	static {
		emoticons.put(ee_1, R.drawable.ee_1);
		emoticons.put(ee_2, R.drawable.ee_2);
		emoticons.put(ee_3, R.drawable.ee_3);
		emoticons.put(ee_4, R.drawable.ee_4);
		emoticons.put(ee_5, R.drawable.ee_5);
		emoticons.put(ee_6, R.drawable.ee_6);
		emoticons.put(ee_7, R.drawable.ee_7);
		emoticons.put(ee_8, R.drawable.ee_8);
		emoticons.put(ee_9, R.drawable.ee_9);
		emoticons.put(ee_10, R.drawable.ee_10);
		emoticons.put(ee_11, R.drawable.ee_11);
		emoticons.put(ee_12, R.drawable.ee_12);
		emoticons.put(ee_13, R.drawable.ee_13);
		emoticons.put(ee_14, R.drawable.ee_14);
		emoticons.put(ee_15, R.drawable.ee_15);
		emoticons.put(ee_16, R.drawable.ee_16);
		emoticons.put(ee_17, R.drawable.ee_17);
		emoticons.put(ee_18, R.drawable.ee_18);
		emoticons.put(ee_19, R.drawable.ee_19);
		emoticons.put(ee_20, R.drawable.ee_20);
	}

	/**
	 * Matches one bracket pair with at least one character inside and no bracket within. In
	 * "[[微笑]" the match fails at the first "[" and starts at the second, so the key still
	 * resolves.
	 */
	private static final Pattern KEY = Pattern.compile("\\[[^\\[\\]]+\\]");

	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}

	/** The text with every known key drawn as its emoji. */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		Matcher matcher = KEY.matcher(text);
		while (matcher.find()) {
			Integer res = emoticons.get(matcher.group());
			// Bracketed text that is no known key, such as "[abc]", stays plain text.
			if (res != null) {
				// The span runs from the key's opening to its closing bracket, so the whole key,
				// brackets included, is replaced by the picture. Exclusive bounds keep text typed
				// next to it out of the span.
				spannable.setSpan(new ImageSpan(context, res), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
