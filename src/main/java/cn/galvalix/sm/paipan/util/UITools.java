/*
 * Keeps an application context set by init so showToast can show short toasts from static code.
 * init must run before showToast, since context stays null until then.
 */
package cn.galvalix.sm.paipan.util;

import android.content.Context;
import android.widget.Toast;

public class UITools {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
