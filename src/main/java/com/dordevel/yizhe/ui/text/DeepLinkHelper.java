/*
 * Turns web links in text views into links on the app's own scheme, and turns such a link back
 * into the web address. addLinks rewrites each matched URL as the scheme URI, then "/?dordevel=",
 * then the matched text. getUrlFromIntent reverses this by taking everything after "dordevel=" in
 * an incoming intent's data.
 */
package com.dordevel.yizhe.ui.text;

import android.content.Intent;
import android.net.Uri;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * 处理与 Link 相关的功能的帮助类
 */
public class DeepLinkHelper {

    private static final Uri SCHEME_URI = Uri.parse("dordevel.yizhe.down://dordevel_yizhe_doctor");

    /**
     * 获取 deep link 对应的链接
     */
    public static String getUrlFromIntent(Intent intent) {
        String data = "";
        try {
            Uri url = intent.getData();
            // 如果当前 intent 对应的 url 不为空，且是对应这个 scheme ，才截取链接
            if (url != null && SCHEME_URI.getScheme().equals(url.getScheme())) {
                data = url.toString();
                String pattern = "dordevel=";
                int index = data.indexOf(pattern);
                if (index != -1) {
                    data = data.substring(index + pattern.length());
                }
            }

            if (data.indexOf("www") == 0) {
                data = "https://" + data;
            }
            System.out.println("urllllll:333::" + data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 添加上了 deep link 功能的链接到 {@link TextView}
     * 
     * @param v
     *            需要添加链接的文本控件
     */
    public static void addLinks(TextView v) {
        try {

            Pattern wikiWordMatcher = Pattern
                    .compile("(((https?://[a-zA-Z0-9\\-.]+(?::(\\d+))?(?:(?:/[a-zA-Z0-9\\-._?,'+\\&%$=~*!():@\\\\]*)+)?))|(www\\.)[a-zA-Z0-9_\\.]+(?::(\\d+))?(?:(?:/[a-zA-Z0-9\\-._?,'+\\&%$=~*!():@\\\\]*)+)?)");
            // Builds the prefix that Linkify puts before each match; getUrlFromIntent later strips
            // it off again.
            String mentionsScheme = String.format("%s/?%s=",
                    SCHEME_URI.toString(), "dordevel");

            Linkify.addLinks(v, wikiWordMatcher, mentionsScheme);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
