/*
 * Derives short request keys from a token or a phone number with ApiClient.md5, and returns null
 * for blank input. The login and service keys hash the token behind two different fixed prefixes,
 * so one token yields two distinct keys. Both keys keep only the first 20 characters of the
 * digest.
 */
package com.dordevel.yizhe.login;

import com.dordevel.yizhe.util.DateTimeUtils;
import com.dordevel.yizhe.util.http.ApiClient;

/**
 * 用来生成通信密钥
 */
public class SignatureUtil {
    /**
     * 生成登录通信密钥，token为空时返回null
     * @param token
     * @return
     */
    public static String buildLoginKey(String token) {
        String key = null;
        if(!DateTimeUtils.isBlank(token)) {
            key = ApiClient.md5("SALT_PLACEHOLDER_1_" + token).substring(0, 20);
        }
        return key;
    }

    /**
     * 生成服务通信密钥，token为空时返回null
     * @param token
     * @return
     */
    public static String buildServiceKey(String token) {
        String key = null;
        if(!DateTimeUtils.isBlank(token)) {
            key = ApiClient.md5("SALT_PLACEHOLDER_2_" + token).substring(0, 20);
        }
        return key;
    }

    /**
     * 生成号码MD5值（通讯录上传与匹配用），号码为空时返回null
     * @param phone 带国家/地区前缀的号码
     * @return
     */
    public static String buildPhoneKey(String phone) {
        String key = null;
        if(!DateTimeUtils.isBlank(phone)) {
            // No prefix and no truncation are applied, so the same number always gives the same
            // full digest for matching.
            key = ApiClient.md5(phone);
        }
        return key;
    }
}
