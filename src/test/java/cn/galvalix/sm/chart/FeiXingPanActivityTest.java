package cn.galvalix.sm.chart;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import cn.galvalix.sdk.networks.business.MKBaseResponse;
import cn.galvalix.sdk.networks.business.MKBusinessListener;
import cn.galvalix.sdk.networks.dataCenter.user.UserDataCenter;
import cn.galvalix.sdk.networks.dataCenter.user.model.TransferContactResponse;
import cn.galvalix.sdk.networks.dataCenter.user.model.UserDateInfo;
import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.RhinoWebViewShadow;
import cn.galvalix.sm.StandIn;
import cn.galvalix.sm.activity.FeiXingPanActivity;
import cn.galvalix.sm.paipan.data.MingPanData;
import cn.galvalix.sm.paipan.data.ShowSiHuaStarData;
import cn.galvalix.sm.paipan.paipan.FeiXingPanView;
import cn.galvalix.sm.paipan.userinfo.UserInfo;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RhinoWebViewShadow.class)
public class FeiXingPanActivityTest {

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

    private static void tap(FeiXingPanView v, int col, int row) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getWidth() * (col + .5f) / 4, v.getHeight() * (row + .5f) / 4, 0));
    }

    @Test
    public void loggedInChartTakesServerPillarsGuestThePageOnes() {
        // the server keeps the contact born at 20h; this device's copy says 8h
        final int userId = 4242;
        final String[] id = new String[1];
        SPUtils.putInt("userId", userId);
        UserDataCenter.transferContact(Arrays.asList(contact("1990-5-12-20")), userId, new MKBusinessListener() {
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
        assertEquals(Arrays.asList("阳男  命局:火六局  马", "阳历:1990年5月12日8时", "阴历:1990年4月18日8时",
                "八字:庚午 辛巳 丁丑 庚戌", "命主:巨门  身主:火星"), Arrays.asList(v.getInfoLines()));
        int stars = 0;
        for (MingPanData.GongWei g : v.mMingPanData.gongWeis) {
            assertTrue(g.name.length() > 0 && g.index >= 0);
            stars += g.stars.size();
        }
        assertEquals(22, stars);
        GridView grid = (GridView) a.findViewById(R.id.bazi_grid);
        assertEquals(24, grid.getAdapter().getCount());
        assertEquals("庚", ((TextView) grid.getAdapter().getView(11, null, grid).findViewById(R.id.text)).getText());
        assertEquals(8, ((ViewGroup) a.findViewById(R.id.bazi_dayun)).getChildCount());

        SPUtils.putInt("userId", 0);
        assertEquals("八字:庚午 辛巳 丁丑 甲辰", drawn(open(new Intent()), true).getInfoLines()[3]);
    }

    @Test
    public void elderModeHasNoGridAndDrawsAfterTheStars() {
        Activity a = open(new Intent().putExtra("oldPeople", true));
        FeiXingPanView v = drawn(a, false);
        assertEquals(View.GONE, a.findViewById(R.id.ll_baizi).getVisibility());
        assertTrue(v.ages.isEmpty());
        assertEquals("", v.getInfoLines()[1]);
    }

    @Test
    public void tapFetchesThePalaceSiHuaAndAnEmptyReplyKeepsTheMarks() {
        Activity a = open(new Intent());
        final FeiXingPanView v = drawn(a, true);
        tap(v, 0, 0); // 巳
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() { return v.getSiHuaStars().size() == 4; }
        });
        List<ShowSiHuaStarData> marks = v.getSiHuaStars();
        assertEquals(v.mMingPanData.getGongWei("巳").name, v.lineGongWeiName);
        assertEquals("禄", marks.get(0).siHua);
        assertEquals(v.mMingPanData.getGongWei(marks.get(0).diZhi).name, marks.get(0).gongWei);

        ((WebView) a.findViewById(R.id.feixing_web)).evaluateJavascript("getGongWeiSiHuaDeatil = function () { return []; }", null);
        tap(v, 2, 3); // 子
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() { return RhinoWebViewShadow.EVALUATED.contains("javascript:getGongWeiSiHuaDeatil(\"tok1,0\")"); }
        });
        ShadowLooper.idleMainLooper();
        assertSame(marks, v.getSiHuaStars());
        assertEquals(v.mMingPanData.getGongWei("巳").name, v.lineGongWeiName);
    }

    @Test
    public void eyeTogglesInfoOnceDrawnAndShareNeedsStorageThenSharesAPng() throws Exception {
        ActivityController<FeiXingPanActivity> c = Robolectric.buildActivity(FeiXingPanActivity.class, new Intent()).create();
        Activity a = c.get();
        View eye = a.findViewById(R.id.rl_eye), grid = a.findViewById(R.id.ll_baizi);
        eye.performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        c.start().resume().visible();
        drawn(a, true);
        eye.performClick();
        assertEquals(View.GONE, grid.getVisibility());
        eye.performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());

        a.findViewById(R.id.rl_share).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.rl_share).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_share_picture).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        InputStream in = a.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] head = new byte[4];
        in.read(head);
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
    }

    @Test
    public void aSectionThatIsNotJsonIsSkippedAndTheChainGoesOn() {
        RhinoWebViewShadow.afterLoad = "var s0 = getFeiXingMingPanSection; getFeiXingMingPanSection = function (s) { return s.split(',')[2] == '5' ? 'oops' : s0(s); };";
        FeiXingPanView v = drawn(open(new Intent()), true);
        for (int i = 0; i < 12; i++) {
            assertEquals(i == 5 ? -1 : i, v.mMingPanData.gongWeis[i].index);
        }
        assertEquals(1, v.mMingPanData.gongWeis[5].stars.size());
    }

    @Test
    public void aTokenOfOneCharacterStaysQuotedSoTheChartNeverDraws() {
        RhinoWebViewShadow.afterLoad = "saveUserInfo = function () { return 'x'; };";
        Activity a = open(new Intent());
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> e = RhinoWebViewShadow.EVALUATED;
                return !e.isEmpty() && e.get(e.size() - 1).startsWith("javascript:getAgeIndex(\"\"x\",");
            }
        });
        ShadowLooper.idleMainLooper();
        assertNull(((FeiXingPanView) a.findViewById(R.id.feiXingPanView)).mMingPanData);
    }
}
