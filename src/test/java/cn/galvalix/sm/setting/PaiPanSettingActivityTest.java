package cn.galvalix.sm.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.RhinoWebViewShadow;
import cn.galvalix.sm.StandIn;
import cn.galvalix.sm.activity.SingleWebViewActivity;
import cn.galvalix.sm.activity.home.MainActivity;
import cn.galvalix.sm.eventBus.MessageEvent;
import cn.galvalix.sm.paipan.AppData;
import cn.galvalix.sm.paipan.PaiPanSettingActivity;
import cn.galvalix.sm.paipan.util.HttpNewResult;

import java.util.Locale;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RhinoWebViewShadow.class)
public class PaiPanSettingActivityTest {

    private BackendStandIn backend;
    private MessageEvent event;

    @Subscribe
    public void onEvent(MessageEvent e) {
        event = e;
    }

    @Before
    public void setUp() {
        backend = StandIn.start();
        SPUtils.putInt("userId", 7);
        SPUtils.putString("contactIds", "c" + System.nanoTime());
    }

    private static PaiPanSettingActivity open() {
        return Robolectric.buildActivity(PaiPanSettingActivity.class).setup().get();
    }

    private static String text(PaiPanSettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForText(final PaiPanSettingActivity a, final int id, final String expected) {
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() { return expected.equals(text(a, id)); }
        });
    }

    @Test
    public void openingShowsStoredChoicesAndTheServersLeapMonthRule() {
        AppData.setPPS_GenHua("3");
        AppData.setPPS_RenHua("2");
        AppData.setPPS_Text("1");
        AppData.setPPS_RunYue("1");
        PaiPanSettingActivity a = open();
        assertTrue(((RadioButton) a.findViewById(R.id.rb_gengan3)).isChecked());
        assertTrue(((RadioButton) a.findViewById(R.id.rb_rengan2)).isChecked());
        assertTrue(((RadioButton) a.findViewById(R.id.rb_text1)).isChecked());
        assertTrue(((RadioButton) a.findViewById(R.id.rb_wugan0)).isChecked());
        assertEquals("阳武同相", text(a, R.id.pps_genhua));
        assertEquals("梁紫辅武", text(a, R.id.pps_renhua));
        assertEquals("贪阴右机", text(a, R.id.pps_wugan));
        // nothing stored on the server yet: 下月, stored as "0"
        waitForText(a, R.id.pps_runyue, "下月");
        assertEquals("0", AppData.getPPS_RunYue());
    }

    @Test
    public void failedReplyKeepsTheStoredLeapMonthValue() {
        AppData.setPPS_RunYue("1");
        System.setProperty("http.proxyPort", "1");
        PaiPanSettingActivity a = open();
        waitForText(a, R.id.pps_runyue, "月中");
        assertEquals("1", AppData.getPPS_RunYue());
        assertFalse(new HttpNewResult("").isOK);
    }

    @Test
    public void radioButtonsAndDialogsWriteTheirSettings() {
        PaiPanSettingActivity a = open();
        assertEquals("setSystemConfig(\"{'wugansihua':0,'genggansihua':0,'rengansihua':0,'tianmacfg':0,'runyue':0,'miaowang':0}\")",
                PaiPanSettingActivity.getPaiPanSettingConfig());
        a.findViewById(R.id.rb_wugan1).performClick();
        a.findViewById(R.id.rb_tianma1).performClick();
        a.findViewById(R.id.rb_xinyao1).performClick();
        a.findViewById(R.id.rb_text1).performClick();
        assertEquals("1", AppData.getPPS_Text());
        a.findViewById(R.id.pps_gengan_id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        shadowOf(dialog).clickOnItem(4);
        assertEquals("阳武府阴", text(a, R.id.pps_genhua));
        a.findViewById(R.id.pps_renhua).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        a.findViewById(R.id.pps_runyue_id).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("setSystemConfig(\"{'wugansihua':1,'genggansihua':4,'rengansihua':1,'tianmacfg':1,'runyue':1,'miaowang':1}\")",
                PaiPanSettingActivity.getPaiPanSettingConfig());
    }

    @Test
    public void backSendsTheRuleAndRestartsMainOnlyWhenTheTextChanged() {
        EventBus.getDefault().register(this);
        try {
            PaiPanSettingActivity a = open();
            waitForText(a, R.id.pps_runyue, "下月");
            a.findViewById(R.id.rb_runyue1).performClick();
            a.onBackPressed();
            assertEquals(1, shadowOf(a).getResultCode());
            assertEquals("paiPanSetting", event.getMessage());
            assertTrue(a.isFinishing());
            assertNull(shadowOf(a).getNextStartedActivity());
            StandIn.waitFor(new Callable<Boolean>() {
                public Boolean call() { return "月中".equals(backend.setting.runYueFlag("7", SPUtils.getString("contactIds"))); }
            });

            PaiPanSettingActivity b = open();
            waitForText(b, R.id.pps_runyue, "月中");
            b.findViewById(R.id.rb_text1).performClick();
            b.onBackPressed();
            Intent restart = shadowOf(b).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertEquals(Locale.TAIWAN, b.getResources().getConfiguration().locale);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void linksOpenTheMarketAndTheStandInsPages() {
        PaiPanSettingActivity a = open();
        a.findViewById(R.id.re_pingjia).performClick();
        assertEquals("market://details?id=cn.galvalix.sm", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.re_mianze).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("http://app.example/html/common/douShuUserProtocol.html", web.getStringExtra("url"));
        a.findViewById(R.id.rl_privacy).performClick();
        Intent privacy = shadowOf(a).getNextStartedActivity();
        assertEquals("隐私条款", privacy.getStringExtra("title"));
        SingleWebViewActivity page = Robolectric.buildActivity(SingleWebViewActivity.class, privacy).setup().get();
        assertEquals("隐私条款", ((TextView) page.findViewById(R.id.tv_toolbar)).getText().toString());
        assertEquals("http://www.site.example/doushuPrivacyPolicy.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void resultParsing() {
        HttpNewResult withData = new HttpNewResult("{\"code\":0,\"message\":\"ok\",\"data\":{\"a\":1}}");
        assertTrue(withData.isOK);
        assertEquals(1, withData.JsonBody.optInt("a"));
        HttpNewResult noData = new HttpNewResult("{\"code\":0,\"message\":\"ok\"}");
        assertTrue(noData.isOK);
        assertNull(noData.JsonBody);
        assertFalse(new HttpNewResult("{\"code\":3,\"message\":\"no\"}").isOK);
        assertFalse(new HttpNewResult("<html>").isOK);
    }
}
