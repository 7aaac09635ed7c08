package backend;

import com.google.gson.JsonObject;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the four pillars (api.app.example/user/getUserSiZhu) of a stored
 * contact or of a famous person's lunar birthday, and the server's own small list of famous
 * people (api.example/doushu/getFamousePersonList, getFamousePersonByName).
 */
public class ChartApi {

    /** name, sex, lunar birthday "Y-M-D-H", description (sample data; the hours are illustrative) */
    private static final String[][] FAMOUS = {
            {"苏轼", "男", "1036-12-19-6", "北宋文学家、书画家"},
            {"李清照", "女", "1084-3-13-10", "宋代女词人"},
            {"王守仁", "男", "1472-9-30-22", "明代思想家"},
            {"曾国藩", "男", "1811-10-11-22", "清代政治家"},
            {"秋瑾", "女", "1875-10-6-8", "近代革命家、诗人"},
            {"孙中山", "男", "1866-10-6-4", "近代革命家"},
    };

    void register(final BackendStandIn b) {
        b.route("api.app.example/user/getUserSiZhu", new BackendStandIn.Route() {
            @Override
            public String answer(Map<String, String> form) {
                if ("Y".equals(form.get("famousePerson"))) {
                    return siZhu(null, form.get("lunarBirthday"));
                }
                JsonObject c = b.user.findContact(form.get("userId"), form.get("contactId"));
                if (c == null) {
                    return BackendStandIn.refuse(4, "没有这个命造");
                }
                return siZhu(str(c, "birthDay"), str(c, "lunarBirthDay"));
            }
        });
        b.route("api.example/doushu/getFamousePersonList", new BackendStandIn.Route() {
            @Override
            public String answer(Map<String, String> form) {
                return BackendStandIn.ok(famous(""));
            }
        });
        b.route("api.example/doushu/getFamousePersonByName", new BackendStandIn.Route() {
            @Override
            public String answer(Map<String, String> form) {
                String name = form.get("name");
                return name == null || name.trim().isEmpty() ? BackendStandIn.refuse(5, "请输入姓名") : BackendStandIn.ok(famous(name.trim()));
            }
        });
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** {"siZhu":"年柱 月柱 日柱 时柱"} from the solar date, or the lunar one when there is none */
    static String siZhu(String solar, String lunar) {
        int[] s = ymdh(solar);
        int[] l = ymdh(lunar);
        if (s == null && l == null) {
            return BackendStandIn.refuse(6, "生日格式错误");
        }
        EightChar e = (s != null ? Solar.fromYmdHms(s[0], s[1], s[2], s[3], 0, 0).getLunar()
                : Lunar.fromYmdHms(l[0], l[1], l[2], l[3], 0, 0)).getEightChar();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("siZhu", e.getYear() + " " + e.getMonth() + " " + e.getDay() + " " + e.getTime());
        return BackendStandIn.ok(data);
    }

    private static int[] ymdh(String text) {
        try {
            String[] a = text.split("-");
            return new int[]{Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]),
                    a.length > 3 ? Integer.parseInt(a[3]) : 0};
        } catch (Exception e) {
            return null;
        }
    }

    private static List<Map<String, String>> famous(String nameContains) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] p : FAMOUS) {
            if (p[0].contains(nameContains)) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("name", p[0]);
                m.put("sex", p[1]);
                m.put("lunarBirthday", p[2]);
                m.put("description", p[3]);
                list.add(m);
            }
        }
        return list;
    }
}
