package cn.galvalix.sm.report.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class HomeTools {

    /**
     * 应用市场评价本应用
     */
    public static void toComment(Activity activity) {
        toMarket(activity, activity.getPackageName());
    }

    /**
     * 应用市场下载紫微大师
     */
    public static void toZiweidashiDownload(Activity activity, String packageName) {
        toMarket(activity, packageName);
    }

    private static void toMarket(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
