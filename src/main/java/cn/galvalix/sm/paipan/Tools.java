/*
 * Static helpers: the lunar year of the current date, and whether an active network connection
 * exists.
 */
package cn.galvalix.sm.paipan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nlf.calendar.Lunar;

import java.util.Date;

public class Tools {

    /**
     * 今年的农历年份
     */
    public static int getLunchaYear() {
        // This is the lunar year, so in the weeks before lunar new year it is one less than the
        // Gregorian year.
        return Lunar.fromDate(new Date()).getYear();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager or no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
