/*
 * Thin Log wrappers; String.valueOf turns a null message into the text null instead of throwing.
 */
package cn.galvalix.sdk.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "galvalix";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
