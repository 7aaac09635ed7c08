/*
 * Holds a twelve-palace chart. Palaces are filled one slot at a time from JSON by initGongWei and
 * initXingXing, using 1-based slot numbers, and palaces can be found by earthly branch. Every slot
 * is created in the constructor, so gongWeis never holds null entries.
 */
package cn.galvalix.sm.paipan.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 命盘数据：12 宫（第 1..12 段）与各宫星曜
 */
public class MingPanData {

    public enum MingPanType {
        MingPan_FeiXing
    }

    /** 一个宫位 */
    public static class GongWei {
        public int index = -1;          // 地支序号，子 = 0
        public String name = "";        // 宫名
        public String diZhi = "";
        public String tianGan = "";
        public boolean isShen;          // 身宫
        public boolean isLiuNian;       // 流年所在
        public List<Star> stars = new ArrayList<Star>();
    }

    /** 一颗星 */
    public static class Star {
        public String name;
        public String siHua;            // 生年四化：禄 权 科 忌 或空
        public boolean main;            // 主星
    }

    public final MingPanType type;
    /**
     * Filled in the constructor, so readers never see null slots.
     */
    public final GongWei[] gongWeis = new GongWei[12];

    public MingPanData(MingPanType type) {
        this.type = type;
        for (int i = 0; i < 12; i++) {
            gongWeis[i] = new GongWei();
        }
    }

    /** 第 i 段（1..12）的宫位 */
    public void initGongWei(int i, String json) {
        // A slot number outside 1..12 throws inside the try block and is only printed. Bad JSON is
        // handled the same way, leaving the slot unchanged.
        try {
            JSONObject o = new JSONObject(json);
            GongWei g = gongWeis[i - 1];
            // If the JSON has no index, the slot position is used, so slot 1 gets index 0.
            g.index = o.optInt("index", i - 1);
            g.name = o.optString("name");
            g.diZhi = o.optString("dizhi");
            g.tianGan = o.optString("tiangan");
            g.isShen = o.optBoolean("shen");
            g.isLiuNian = o.optBoolean("liunian");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 第 i 段（1..12）的星曜 */
    public void initXingXing(int i, String json) {
        try {
            // A missing "stars" array gives an empty list for the palace.
            JSONArray arr = new JSONObject(json).optJSONArray("stars");
            List<Star> stars = new ArrayList<Star>();
            for (int k = 0; arr != null && k < arr.length(); k++) {
                JSONObject o = arr.getJSONObject(k);
                Star s = new Star();
                s.name = o.optString("name");
                s.siHua = o.optString("sihua");
                // Only main == 1 marks a main star, and a missing key gives 0.
                s.main = o.optInt("main") == 1;
                stars.add(s);
            }
            // The list is replaced only after every star has parsed, so a failure midway keeps the
            // old list.
            gongWeis[i - 1].stars = stars;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 地支所在的宫位，没有时为 null */
    public GongWei getGongWei(String diZhi) {
        // The first palace with that branch is returned. Slots that were never filled have diZhi
        // "", so asking for "" can match them, while null matches nothing.
        for (GongWei g : gongWeis) {
            if (g.diZhi.equals(diZhi)) {
                return g;
            }
        }
        return null;
    }
}
