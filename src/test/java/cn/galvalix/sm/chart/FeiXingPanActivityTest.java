/*
 * Tests FeiXingPanActivity: its drawn chart and info lines, the BaZi grid, palace taps that call
 * into the page script, the eye and share buttons, and bad script replies. setUp clears
 * RhinoWebViewShadow's afterLoad script and EVALUATED record, stores userId 0 and makes a
 * 1990-5-12-8 contact current, so no test inherits another's script or login. drawn waits for the
 * parsed chart and, when asked, its twelve ages. tapAndWaitFor touches one cell of a 4x4 grid and
 * waits for the matching javascript: call.
 */
package cn.galvalix.sm.chart;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import cn.galvalix.sdk.networks.business.*;
import cn.galvalix.sdk.networks.dataCenter.user.UserDataCenter;
import cn.galvalix.sdk.networks.dataCenter.user.model.*;
import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.*;
import cn.galvalix.sm.activity.FeiXingPanActivity;
import cn.galvalix.sm.paipan.data.*;
import cn.galvalix.sm.paipan.paipan.FeiXingPanView;
import cn.galvalix.sm.paipan.userinfo.UserInfo;

import java.util.*;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RhinoWebViewShadow.class)
public class FeiXingPanActivityTest {

    /**
     * ChartScreensTest reuses this contact, and its charts expect this name, sex and birth.
     */
    static UserDateInfo contact(String solar) {
        UserDateInfo u = new UserDateInfo();
        u.setUserName("张三");
        u.setSex("男");
        u.setBirthDay(solar);
        u.setId("");
        return u;
    }

    @Before
    public void setUp() {
        StandIn.start();
        RhinoWebViewShadow.afterLoad = null;
        RhinoWebViewShadow.EVALUATED.clear();
        SPUtils.putInt("userId", 0);
        UserInfo.getInstance().setUserDateInfo(contact("1990-5-12-8"));
    }

    static FeiXingPanView drawn(Activity a, final boolean withAges) {
        final FeiXingPanView v = (FeiXingPanView) a.findViewById(R.id.feiXingPanView);
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() { return v.mMingPanData != null && (!withAges || v.ages.size() == 12); }
        });
        return v;
    }

    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(FeiXingPanActivity.class, intent).setup().get();
    }

    private static void tapAndWaitFor(FeiXingPanView v, int col, int row, final String script) {
        // The view is split into 4x4 cells, and the touch lands at the centre of cell (col, row):
        // col 0, row 0 is at one eighth of the width and height. Only ACTION_UP is sent.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getWidth() * (col + .5f) / 4, v.getHeight() * (row + .5f) / 4, 0));
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() { return RhinoWebViewShadow.EVALUATED.contains(script); }
        });
        // One more idle after the script call shows up lets the reply handling run before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loggedInChartTakesServerPillarsGuestThePageOnesElderNoGrid() {
        // the server keeps the contact born at 20h; this device's copy says 8h
        final String[] id = new String[1];
        SPUtils.putInt("userId", 4242);
        UserDataCenter.transferContact(Arrays.asList(contact("1990-5-12-20")), 4242, new MKBusinessListener() {
            public void onSuccess(MKBaseResponse r) { id[0] = ((TransferContactResponse) r).getData().getContacts().get(0).getId(); }
            public void onFail(MKBaseResponse r) { }
            public void onError() { }
        });
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() { return id[0] != null; }
        });
        SPUtils.putString("contactIds", id[0]);
        Activity a = open(new Intent());
        FeiXingPanView v = drawn(a, true);
        // The dates come from the device copy at 8h. The last pillar, 庚戌, differs from the guest
        // run's 甲辰 below, which shows the pillars came from the copy uploaded under user 4242 and
        // selected through contactIds.
        assertEquals(Arrays.asList("阳男  命局:火六局  马", "阳历:1990年5月12日8时", "阴历:1990年4月18日8时",
                "八字:庚午 辛巳 丁丑 庚戌", "命主:巨门  身主:火星"), Arrays.asList(v.getInfoLines()));
        int stars = 0;
        for (MingPanData.GongWei g : v.mMingPanData.gongWeis) {
            assertTrue(g.name.length() > 0 && g.index >= 0);
            stars += g.stars.size();
        }
        // Every palace needs a name and a non-negative index, and together they hold twenty-two
        // stars.
        assertEquals(22, stars);
        GridView grid = (GridView) a.findViewById(R.id.bazi_grid);
        // The grid holds 24 cells, cell 11 must read 庚, and bazi_dayun must hold 8 children.
        assertEquals(24, grid.getAdapter().getCount());
        assertEquals("庚", ((TextView) grid.getAdapter().getView(11, null, grid).findViewById(R.id.text)).getText());
        assertEquals(8, ((ViewGroup) a.findViewById(R.id.bazi_dayun)).getChildCount());

        SPUtils.putInt("userId", 0);
        assertEquals("八字:庚午 辛巳 丁丑 甲辰", drawn(open(new Intent()), true).getInfoLines()[3]);

        // With oldPeople the BaZi block is hidden and no ages are computed, so drawn is told not
        // to wait for ages.
        a = open(new Intent().putExtra("oldPeople", true));
        v = drawn(a, false);
        assertEquals(View.GONE, a.findViewById(R.id.ll_baizi).getVisibility());
        assertTrue(v.ages.isEmpty());
    }

    @Test
    public void tapFetchesThePalaceSiHuaAndAnEmptyReplyKeepsTheMarks() {
        Activity a = open(new Intent());
        FeiXingPanView v = drawn(a, true);
        // Cell (0,0) must call the page with "tok1,5" for 巳; the reply gives four marks and sets
        // the line to 巳's palace name.
        tapAndWaitFor(v, 0, 0, "javascript:getGongWeiSiHuaDeatil(\"tok1,5\")"); // 巳
        List<ShowSiHuaStarData> marks = v.getSiHuaStars();
        assertEquals(4, marks.size());
        assertEquals(v.mMingPanData.getGongWei("巳").name, v.lineGongWeiName);
        assertEquals(v.mMingPanData.getGongWei(marks.get(0).diZhi).name, marks.get(0).gongWei);

        ((WebView) a.findViewById(R.id.feixing_web)).evaluateJavascript("getGongWeiSiHuaDeatil = function () { return []; }", null);
        tapAndWaitFor(v, 2, 3, "javascript:getGongWeiSiHuaDeatil(\"tok1,0\")"); // 子
        assertSame(marks, v.getSiHuaStars());
        assertEquals(v.mMingPanData.getGongWei("巳").name, v.lineGongWeiName);
    }

    @Test
    public void eyeTogglesInfoOnceDrawnAndShareNeedsStorageThenSharesAPng() throws Exception {
        // Only create has run here, so a click on the eye before the chart is drawn leaves the
        // grid shown; after drawing, each click toggles it.
        ActivityController<FeiXingPanActivity> c = Robolectric.buildActivity(FeiXingPanActivity.class, new Intent()).create();
        Activity a = c.get();
        View eye = a.findViewById(R.id.rl_eye), grid = a.findViewById(R.id.ll_baizi), share = a.findViewById(R.id.rl_share);
        eye.performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        c.start().resume().visible();
        drawn(a, true);
        eye.performClick();
        assertEquals(View.GONE, grid.getVisibility());
        eye.performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());

        share.performClick();
        // Without WRITE_EXTERNAL_STORAGE the first share only requests it and opens no dialog.
        // After the grant, the dialog's picture button starts a chooser whose inner intent carries
        // the image stream.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_share_picture).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        byte[] head = new byte[4];
        a.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).read(head);
        // PNG files begin with one byte followed by the letters PNG, so bytes 1 to 3 confirm the
        // format.
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
    }

    @Test
    public void aSectionThatIsNotJsonIsSkippedAndAOneCharacterTokenStaysQuoted() {
        // The wrapped function returns 'oops' only when the third comma-separated field is '5', so
        // only palace 5 gets a section that is not JSON.
        RhinoWebViewShadow.afterLoad = "var s0 = getFeiXingMingPanSection; getFeiXingMingPanSection = function (s) { return s.split(',')[2] == '5' ? 'oops' : s0(s); };";
        FeiXingPanView v = drawn(open(new Intent()), true);
        for (int i = 0; i < 12; i++) {
            assertEquals(i == 5 ? -1 : i, v.mMingPanData.gongWeis[i].index);
        }
        // Palace 5 still has one star, so the bad section does not stop the star data, which
        // arrives through a separate call.
        assertEquals(1, v.mMingPanData.gongWeis[5].stars.size());

        // "x" comes back as "\"x\"", three characters: kept quoted, so every later call fails
        RhinoWebViewShadow.afterLoad = "saveUserInfo = function () { return 'x'; };";
        // drawn is not used here because with the quoted token the chart data is expected never to
        // arrive.
        v = (FeiXingPanView) open(new Intent()).findViewById(R.id.feiXingPanView);
        StandIn.waitFor(new Callable<Boolean>() {
            // Seeing getAgeIndex called with the still-quoted token shows the flow got that far
            // before the data is checked for null.
            public Boolean call() { return RhinoWebViewShadow.EVALUATED.toString().contains("javascript:getAgeIndex(\"\"x\","); }
        });
        ShadowLooper.idleMainLooper();
        assertNull(v.mMingPanData);
    }
}
