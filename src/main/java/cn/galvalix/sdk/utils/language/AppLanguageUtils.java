/*
 * Builds a context whose resources resolve in a chosen Chinese locale, for use when an activity
 * attaches its base context.
 */
package cn.galvalix.sdk.utils.language;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class AppLanguageUtils {

    /**
     * "1" 繁体 (Locale.TAIWAN)，其他 简体 (Locale.CHINA)
     */
    public static Context attachBaseContext(Context context, String ppsText) {
        Locale locale = "1".equals(ppsText) ? Locale.TAIWAN : Locale.CHINA;
        // Copies the configuration so the source context keeps its own locale and only the
        // returned context changes.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
