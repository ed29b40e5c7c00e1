package io.gitee.mightlin.common.constant;

/**
 * Redis KEY 设计
 */
public class RedisKeys {

    /**
     * 验证码
     *
     * @param key
     * @return
     */
    public static String getCaptchaKey(String key) {
        // Captcha keys share the "sys:captcha:" prefix, so the same key always maps to the same
        // Redis entry.
        return "sys:captcha:" + key;
    }

    /**
     * Access-Token 凭证
     *
     * @param accessToken
     * @return
     */
    public static String getAccessTokenKey(String accessToken) {
        // Access tokens are stored under "sys:access:" followed by the token itself.
        return "sys:access:" + accessToken;
    }

}
