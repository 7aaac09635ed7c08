/*
 * Builds the four-pillar table and the luck-period lists shown under the flying-star chart. The
 * constructor parses the user JSON into a lunar EightChar, trying the solar birthday first and the
 * lunar one second. It takes the pillars from siZhu when that holds exactly four tokens, and
 * otherwise from the EightChar. It fills a 6×4 grid through initGrid and the start years and
 * ganzhi of the luck periods from the lunar library. Getters return the live lists.
 */
package cn.galvalix.sm.paipan;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.eightchar.DaYun;
import com.nlf.calendar.util.LunarUtil;

import org.json.JSONObject;

import java.util.ArrayList;

import cn.galvalix.sm.paipan.userinfo.UserInfo;

/**
 * 飞星盘下方的四柱表与大运。userInfoJson 是排盘页 getUserInfo 的回复，
 * sect 为农历库的流派（2：晚子时日柱算当天），siZhu 为服务器的四柱（空时由生日算）。
 */
public class UserBaZi {

    /**
     * Filled row by row, 4 cells per row. Six rows give 24 cells when pillars are available, and
     * the grid stays empty when they are not.
     */
    private final ArrayList<String> grid = new ArrayList<String>();
    private final ArrayList<String> daYunYears = new ArrayList<String>();
    private final ArrayList<String> daYunBaZi = new ArrayList<String>();

    public UserBaZi(String userInfoJson, int sect, String siZhu) {
        EightChar ec = null;
        boolean female = false;
        try {
            JSONObject o = new JSONObject(userInfoJson);
            // Only the exact value 女 counts as female. Anything else, including a missing key, is
            // treated as male.
            female = "女".equals(o.optString("gender"));
            int[] s = UserInfo.parse(o.optString("birthday"));
            int[] n = UserInfo.parse(o.optString("lunarBirthday"));
            // Each parsed array is read as year, month, day and hour, with minutes and seconds set
            // to 0. If both parses return null, no EightChar is made.
            Lunar l = s != null ? Solar.fromYmdHms(s[0], s[1], s[2], s[3], 0, 0).getLunar()
                    : n != null ? Lunar.fromYmdHms(n[0], n[1], n[2], n[3], 0, 0) : null;
            if (l != null) {
                ec = l.getEightChar();
                ec.setSect(sect);
            }
        } catch (Exception e) {
            // A bad JSON string leaves ec null, but the grid can still be filled from siZhu.
            e.printStackTrace();
        }
        // siZhu is split on whitespace after trimming, so "甲子 乙丑 丙寅 丁卯" gives 4 tokens. An empty
        // or blank string gives one empty token and falls through to the computed pillars.
        String[] p = siZhu == null ? new String[0] : siZhu.trim().split("\\s+");
        if (p.length != 4 && ec != null) {
            p = new String[]{ec.getYear(), ec.getMonth(), ec.getDay(), ec.getTime()};
        }
        // With no valid siZhu and no EightChar, the grid stays empty.
        if (p.length == 4) {
            initGrid(p);
        }
        if (ec != null) {
            // 阳年男、阴年女顺排，其余逆排（农历库按性别与年干定）
            DaYun[] dy = ec.getYun(female ? 0 : 1, sect).getDaYun(9);
            // Entry 0 is skipped, so each list holds one fewer item than getDaYun returned.
            for (int i = 1; i < dy.length; i++) {
                daYunYears.add(String.valueOf(dy[i].getStartYear()));
                daYunBaZi.add(dy[i].getGanZhi());
            }
        }
    }

    // 4 列：柱名、干十神、天干、地支、支藏干十神、纳音
    private void initGrid(String[] p) {
        // The day stem is the first character of the day pillar. Each ten-god lookup key is the
        // day stem followed by another stem, for example "甲" + "丙".
        String dayGan = p[2].substring(0, 1);
        String[] head = {"年柱", "月柱", "日柱", "时柱"};
        for (int i = 0; i < 4; i++) grid.add(head[i]);
        // The day column is labelled 日主 instead of its relationship to itself.
        for (int i = 0; i < 4; i++) grid.add(i == 2 ? "日主" : str(LunarUtil.SHI_SHEN_GAN.get(dayGan + p[i].substring(0, 1))));
        for (int i = 0; i < 4; i++) grid.add(p[i].substring(0, 1));
        for (int i = 0; i < 4; i++) grid.add(p[i].substring(1));
        for (int i = 0; i < 4; i++) {
            java.util.List<String> hide = LunarUtil.ZHI_HIDE_GAN.get(p[i].substring(1));
            // Only the first hidden stem of each branch is used. A branch missing from the table
            // gives an empty cell.
            grid.add(hide == null ? "" : str(LunarUtil.SHI_SHEN_GAN.get(dayGan + hide.get(0))));
        }
        // The nayin table is keyed by the whole two-character pillar. A missing key gives an empty
        // cell.
        for (int i = 0; i < 4; i++) grid.add(str(LunarUtil.NAYIN.get(p[i])));
    }

    private static String str(String s) {
        // This keeps null table lookups out of the grid as empty strings.
        return s == null ? "" : s;
    }

    public ArrayList<String> getAllXiShen() {
        return grid;
    }

    public ArrayList<String> getDaYunYears() {
        return daYunYears;
    }

    public ArrayList<String> getDaYunBaZi() {
        return daYunBaZi;
    }
}
