/*
 * Static accessors for the paipan display settings, stored in SPUtils as strings under fixed keys.
 * Each setter writes its value as given. Each getter goes through get, which turns an empty stored
 * value into "0".
 */
package cn.galvalix.sm.paipan;

import cn.galvalix.sdk.networks.business.MKUrl;
import cn.galvalix.sdk.utils.SPUtils;

/**
 * 排盘设置，数字字符串，默认 "0"
 */
public class AppData {

    public static String getVersion() {
        // Returns a constant from MKUrl and is not read from storage.
        return MKUrl.VERSION;
    }

    private static String get(String key) {
        String value = SPUtils.getString(key);
        // Only an empty string is replaced, by "0". For example, after setPPS_Text(""),
        // getPPS_Text() returns "0". Non-numeric text is returned unchanged.
        return value.length() == 0 ? "0" : value;
    }

    public static String getPPS_Text() { return get("PPS_Text"); }

    public static void setPPS_Text(String value) { SPUtils.putString("PPS_Text", value); }

    public static String getPPS_WuHua() { return get("PPS_WuHua"); }

    public static void setPPS_WuHua(String value) { SPUtils.putString("PPS_WuHua", value); }

    public static String getPPS_GenHua() { return get("PPS_GenHua"); }

    public static void setPPS_GenHua(String value) { SPUtils.putString("PPS_GenHua", value); }

    public static String getPPS_RenHua() { return get("PPS_RenHua"); }

    public static void setPPS_RenHua(String value) { SPUtils.putString("PPS_RenHua", value); }

    public static String getPPS_TianMa() { return get("PPS_TianMa"); }

    public static void setPPS_TianMa(String value) { SPUtils.putString("PPS_TianMa", value); }

    public static String getPPS_RunYue() { return get("PPS_RunYue"); }

    public static void setPPS_RunYue(String value) { SPUtils.putString("PPS_RunYue", value); }

    public static String getPPS_MiaoWang() { return get("PPS_MiaoWang"); }

    public static void setPPS_MiaoWang(String value) { SPUtils.putString("PPS_MiaoWang", value); }
}
