/*
 * Checks MingPanData parsing and UserBaZi pillar results as plain data under Robolectric, with no
 * screen involved. MingPanData gets JSON sections by number, and UserBaZi is built from an info
 * JSON string, a number and a pillar string.
 */
package cn.galvalix.sm.chart;

import cn.galvalix.sm.paipan.UserBaZi;
import cn.galvalix.sm.paipan.data.MingPanData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {

    @Test
    public void mingPanDataParsesSectionsAndStarsAndSkipsBadText() {
        MingPanData d = new MingPanData(MingPanData.MingPanType.MingPan_FeiXing);
        d.initGongWei(1, "{\"index\":6,\"dizhi\":\"午\",\"tiangan\":\"壬\",\"name\":\"命宫\",\"shen\":true}");
        d.initXingXing(1, "{\"stars\":[{\"name\":\"紫微\",\"sihua\":\"科\",\"main\":1},{\"name\":\"文昌\",\"sihua\":\"\"}]}");
        // Section 2 gets text that is not JSON; both init calls must leave it unset rather than
        // throw.
        d.initGongWei(2, "ul");
        d.initXingXing(2, "ul");
        MingPanData.GongWei g = d.getGongWei("午");
        assertEquals(Arrays.asList(6, "壬", "命宫", true, false), Arrays.<Object>asList(g.index, g.tianGan, g.name, g.isShen, g.isLiuNian));
        assertEquals(Arrays.asList("紫微", "科", true, "文昌", false), Arrays.<Object>asList(g.stars.get(0).name,
                g.stars.get(0).siHua, g.stars.get(0).main, g.stars.get(1).name, g.stars.get(1).main));
        // Slot 1 keeps index -1 and no stars even though section 1 was filled, so the parsed
        // palace is found by its dizhi value, not by the section number.
        assertEquals(-1, d.gongWeis[1].index);
        assertTrue(d.gongWeis[1].stars.isEmpty());
        assertNull(d.getGongWei("亥"));
    }

    @Test
    public void daYunRunsForwardForAYangYearManAndBackForAWoman() {
        // 1990 庚午 is a yang year; month pillar 辛巳
        UserBaZi man = new UserBaZi("{\"gender\":\"男\",\"birthday\":\"1990-5-12-8\"}", 2, "");
        UserBaZi woman = new UserBaZi("{\"gender\":\"女\",\"birthday\":\"1990-5-12-8\"}", 2, "");
        // The same birth runs in opposite directions: for the man the pillars follow the month
        // pillar 辛巳, and for the woman they come before it.
        assertEquals(Arrays.asList("壬午", "癸未", "甲申"), man.getDaYunBaZi().subList(0, 3));
        assertEquals(Arrays.asList("庚辰", "己卯", "戊寅"), woman.getDaYunBaZi().subList(0, 3));
        assertEquals(8, man.getDaYunYears().size());
        assertTrue(Integer.parseInt(man.getDaYunYears().get(0)) > 1990);
        assertEquals(Arrays.asList("年柱", "月柱", "日柱", "时柱", "正财", "偏财", "日主", "正印", "庚", "辛", "丁", "甲",
                "午", "巳", "丑", "辰", "比肩", "劫财", "食神", "伤官", "路旁土", "白蜡金", "涧下水", "覆灯火"), man.getAllXiShen());
    }

    @Test
    public void serverPillarsFillTheGridAndBadInfoLeavesDaYunEmpty() {
        // With "null" as info and four space-separated pillars, the stems land at positions 8 to
        // 11 of getAllXiShen and no da yun list is built.
        UserBaZi b = new UserBaZi("null", 2, "甲子 乙丑 丙寅 丁卯");
        assertEquals(Arrays.asList("甲", "乙", "丙", "丁"), b.getAllXiShen().subList(8, 12));
        assertEquals("正印", b.getAllXiShen().get(5));
        assertTrue(b.getDaYunBaZi().isEmpty());
    }
}
