/*
 * Keeps one process-wide current chart owner and turns any birth record into JSON text wrapped in
 * a JavaScript call for the chart pages. basicJson reads the "Y-M-D-H" strings with parse, prefers
 * the solar date over the lunar one, and derives the other calendar and the four pillars through
 * the lunar calendar library. It then escapes the text so it fits inside a single-quoted argument.
 * The instance methods read the stored UserDateInfo, so setUserDateInfo should run before they
 * build a script; otherwise a freshly constructed UserDateInfo is used.
 */
package cn.galvalix.sm.paipan.userinfo;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.galvalix.sdk.networks.dataCenter.user.model.UserDateInfo;

/**
 * 当前命主。排盘页面拿到的是完整的 JS 调用，里面的农历与四柱在这里用农历库算好：
 * {"name","sex","solar":"Y-M-D-H","lunar":"Y-M-D-H","leap","bazi":"年柱 月柱 日柱 时柱","pillars":[..]}
 */
public class UserInfo {

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still build
     * only one instance.
     */
    private static UserInfo instance;
    private UserDateInfo userDateInfo;

    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    public void setUserDateInfo(UserDateInfo info) {
        this.userDateInfo = info;
    }

    public UserDateInfo getUserDateInfo() {
        return userDateInfo;
    }

    // 飞星盘、四化盘
    public String getUserBasicInfoForJS() {
        return "saveUserInfo('" + contactJson() + "')";
    }

    // 三合盘
    public String getUserBasicInfoSanHeForJS() {
        return "saveUserInfoSanHe('" + contactJson() + "')";
    }

    /** 任一人（如名人）的 JS 调用；solar 为空时由农历推出 */
    public static String getBasicInfoForJS(String name, String sex, String solar, String lunar) {
        return "saveUserInfo('" + basicJson(name, sex, solar, lunar) + "')";
    }

    private String contactJson() {
        // A missing record falls back to a new UserDateInfo. basicJson then turns a null name or
        // sex into "" and writes no date keys for null dates.
        UserDateInfo u = userDateInfo != null ? userDateInfo : new UserDateInfo();
        return basicJson(u.getUserName(), u.getSex(), u.getBirthDay(), u.getLunarBirthDay());
    }

    /** 放进 JS 单引号字符串里的 JSON 文本 */
    public static String basicJson(String name, String sex, String solar, String lunar) {
        JSONObject o = new JSONObject();
        try {
            o.put("name", name == null ? "" : name);
            o.put("sex", sex == null ? "" : sex);
            // Solar wins when both strings parse, and the lunar fields are recomputed from it, so
            // a stored lunar value that disagrees never reaches the page.
            int[] s = parse(solar);
            int[] n = parse(lunar);
            Lunar l = s != null ? Solar.fromYmdHms(s[0], s[1], s[2], s[3], 0, 0).getLunar()
                    : n != null ? Lunar.fromYmdHms(n[0], n[1], n[2], n[3], 0, 0) : null;
            if (l != null) {
                Solar so = l.getSolar();
                o.put("solar", so.getYear() + "-" + so.getMonth() + "-" + so.getDay() + "-" + so.getHour());
                // A negative month means a leap month here: the text keeps the absolute value and
                // "leap" carries the sign.
                o.put("lunar", l.getYear() + "-" + Math.abs(l.getMonth()) + "-" + l.getDay() + "-" + l.getHour());
                o.put("leap", l.getMonth() < 0);
                EightChar e = l.getEightChar();
                JSONArray p = new JSONArray();
                p.put(e.getYear()).put(e.getMonth()).put(e.getDay()).put(e.getTime());
                o.put("pillars", p);
                o.put("bazi", e.getYear() + " " + e.getMonth() + " " + e.getDay() + " " + e.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Backslashes are doubled before quotes are escaped; in the other order, the backslash
        // added before each quote would be doubled again.
        return o.toString().replace("\\", "\\\\").replace("'", "\\'");
    }

    /** "Y-M-D-H"（时可缺）-> {y, m, d, h}，不成形时为 null */
    public static int[] parse(String ymdh) {
        if (ymdh == null) {
            return null;
        }
        // For example, "1990-1-1" gives hour 0, while "1990-1" or null gives null, and a
        // non-numeric part such as "1990-x-1" also gives null.
        String[] a = ymdh.split("-");
        if (a.length < 3) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(a[0].trim()), Integer.parseInt(a[1].trim()),
                    Integer.parseInt(a[2].trim()), a.length > 3 ? Integer.parseInt(a[3].trim()) : 0};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
