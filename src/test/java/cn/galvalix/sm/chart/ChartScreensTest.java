/*
 * Screen tests for the SiHua, SanHe and famous-people screens, run against BackendStandIn with
 * WebViews handled by RhinoWebViewShadow. The chart checks poll that shadow's html("chart") text.
 * setUp makes the 1990-5-12-8 contact from FeiXingPanActivityTest current, so every chart is drawn
 * for it.
 */
package cn.galvalix.sm.chart;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.*;
import cn.galvalix.sm.activity.*;
import cn.galvalix.sm.activity.famous.FamouseNewActivity;
import cn.galvalix.sm.paipan.SanHePanActivity;
import cn.galvalix.sm.paipan.paipan.FeiXingPanView;
import cn.galvalix.sm.paipan.userinfo.UserInfo;

import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RhinoWebViewShadow.class)
public class ChartScreensTest {

    @Before
    public void setUp() {
        StandIn.start();
        UserInfo.getInstance().setUserDateInfo(FeiXingPanActivityTest.contact("1990-5-12-8"));
    }

    /**
     * Waits until the chart html holds the text, then returns the whole html for further checks;
     * it fails after waitFor's ten-second limit.
     */
    private static String chartShowing(final String text) {
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() { return RhinoWebViewShadow.html("chart").contains(text); }
        });
        return RhinoWebViewShadow.html("chart");
    }

    /**
     * Returns n so the wait can feed straight into an index, as rows(list, 1) - 1 picks the only
     * row left.
     */
    private static int rows(final ListView list, final int n) {
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter() != null && list.getAdapter().getCount() == n; }
        });
        return n;
    }

    @Test
    public void siHuaAndSanHeChartsShowTheContact() {
        Activity a = Robolectric.buildActivity(SiHuaPanActivity.class).setup().get();
        assertEquals("四化盘", ((TextView) a.findViewById(R.id.tv_toolbar)).getText());
        String html = chartShowing("<h3>四化盘</h3><p>张三 男</p><p>阳历 1990-5-12-8");
        assertTrue(html.contains("太阳<b>禄</b>") && html.contains("禄→"));

        Robolectric.buildActivity(SanHePanActivity.class, new Intent().putExtra("paiPanType", 2)).setup();
        html = chartShowing("<h3>流年盘</h3><p>张三");
        // Splitting into five pieces means the marker "sanfang" appears four times.
        assertEquals(5, html.split("sanfang").length);

        // The twelve names go to paiGongWei, and only the first of the twelve startArray slots
        // holds a star; the chart must show that star with the first name.
        String names = "[\"甲\",\"乙\",\"丙\",\"丁\",\"戊\",\"己\",\"庚\",\"辛\",\"壬\",\"癸\",\"子\",\"丑\"]";
        Robolectric.buildActivity(SanHePanActivity.class, new Intent().putExtra("paiPanType", 8)
                .putExtra("startArray", "[[\"天魁\"],[],[],[],[],[],[],[],[],[],[],[]]").putExtra("paiGongWei", names)).setup();
        html = chartShowing("<h3>人盘</h3><p>张三");
        assertTrue(html.contains("天魁</span> <div>甲 戊子</div>"));
    }

    @Test
    public void famousPeopleAreListedFoundByNameAndOpenAsAFamousChart() {
        SPUtils.putInt("userId", 7);
        Activity a = Robolectric.buildActivity(FamouseNewActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_famous);
        rows(list, 6);
        ((EditText) a.findViewById(R.id.et_famous_name)).setText("秋");
        a.findViewById(R.id.btn_famous_search).performClick();
        list.performItemClick(null, rows(list, 1) - 1, 0);

        // The tapped entry must open FeiXingPanActivity as a famous chart that is not the user's
        // own, with its saveUserInfo call prefilled, and must store its lunar date.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(FeiXingPanActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("famousePeople", false));
        assertFalse(open.getBooleanExtra("PaiPanIsMine", true));
        assertTrue(open.getStringExtra("PaiPanJSBirthday").startsWith("saveUserInfo('{\"name\":\"秋瑾\""));
        assertEquals("1875-10-6-8", SPUtils.getString("lunar"));

        // The same intent then drives a real FeiXingPanActivity, whose info lines must use that
        // lunar date.
        FeiXingPanView v = FeiXingPanActivityTest.drawn(Robolectric.buildActivity(FeiXingPanActivity.class, open).setup().get(), true);
        assertEquals("阴历:1875年10月6日8时", v.getInfoLines()[2]);
        assertEquals("八字:乙亥 丙戌 己巳 戊辰", v.getInfoLines()[3]);
    }
}
