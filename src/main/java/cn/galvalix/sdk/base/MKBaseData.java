/*
 * Reads the stored user id, which defaults to 0 when absent; only ids above 0 count as logged in.
 */
package cn.galvalix.sdk.base;

import cn.galvalix.sdk.utils.SPUtils;

/**
 * 当前登录用户
 */
public class MKBaseData {

    // 0 = 未登录
    public static int getUserId() {
        return SPUtils.getInt("userId");
    }

    public static boolean getIsLoginState() {
        return getUserId() > 0;
    }
}
