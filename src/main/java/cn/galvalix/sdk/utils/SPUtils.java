/*
 * Gives static access to one private preferences file. init must run before any read or write,
 * because sp opens the file through the stored context.
 */
package cn.galvalix.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences，Application 启动时设置 context
 */
public class SPUtils {

    private static final String FILE_NAME = "galvalix_sm";
    private static Context context;

    public static void init(Context ctx) {
        // Only the application context is kept, so holding it in a static field does not retain an
        // activity.
        context = ctx.getApplicationContext();
    }

    private static SharedPreferences sp() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static String getString(String key) {
        // Missing keys read as an empty string here, while getInt reads them as 0 unless given
        // another default.
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        sp().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
