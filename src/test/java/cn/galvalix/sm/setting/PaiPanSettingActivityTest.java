/*
 * Robolectric tests for the chart settings screen. Each test stores a user id and a contact id in
 * SPUtils, builds PaiPanSettingActivity, and waits until the leap-month label reflects the
 * server's reply. It then checks the radio buttons, the AppData values, the config string, what
 * back does, and the links. The backend from StandIn.start() answers the screen's requests and
 * stores the rule it is sent. The last test checks how HttpNewResult parses replies.
 */
package cn.galvalix.sm.setting;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.*;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RhinoWebViewShadow.class)
public class PaiPanSettingActivityTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own backend.
     */
    private final BackendStandIn backend = StandIn.start();
    /**
     * Stored as contactIds, and used with user "7" as the key under which the backend keeps the
     * leap-month flag.
     */
    private final String contact = "c" + System.nanoTime();
    /**
     * Holds the last MessageEvent received while this object is registered on the default
     * EventBus; only the back test registers it.
     */
    private MessageEvent event;

    @Subscribe
    public void onEvent(MessageEvent e) { event = e; }

    /** opens the screen and waits for the leap-month text the reply leaves */
    private PaiPanSettingActivity open(final String runYue) {
        // Both values are stored before the activity is built, so they are in place when the
        // screen starts its request.
        SPUtils.putInt("userId", 7);
        SPUtils.putString("contactIds", contact);
        final PaiPanSettingActivity a = Robolectric.buildActivity(PaiPanSettingActivity.class).setup().get();
        // waitFor polls until the label matches, for example "下月" when the server has no stored
        // rule.
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() { return runYue.equals(text(a, R.id.pps_runyue)); }
        });
        return a;
    }

    private static String text(PaiPanSettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean checked(PaiPanSettingActivity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void openingShowsStoredChoicesAndTheServersLeapMonthRule() {
        // The digits stored here decide which radio buttons start checked; the reply then
        // overwrites runyue with "0".
        AppData.setPPS_GenHua("3");
        AppData.setPPS_RenHua("2");
        AppData.setPPS_Text("1");
        AppData.setPPS_RunYue("1");
        // nothing stored on the server yet: 下月, stored as "0"
        PaiPanSettingActivity a = open("下月");
        assertEquals("0", AppData.getPPS_RunYue());
        // The checked ids repeat the stored digits: gengan 3, rengan 2, text 1.
        assertTrue(checked(a, R.id.rb_gengan3) && checked(a, R.id.rb_rengan2) && checked(a, R.id.rb_text1) && checked(a, R.id.rb_wugan0));
        // The three labels are joined with spaces; the first follows the stored gengan choice "3".
        assertEquals("阳武同相 梁紫辅武 贪阴右机", text(a, R.id.pps_genhua) + " " + text(a, R.id.pps_renhua) + " " + text(a, R.id.pps_wugan));
    }

    @Test
    public void failedReplyKeepsTheStoredLeapMonthValue() {
        AppData.setPPS_RunYue("1");
        // The reply is expected to fail here, so the stored "1" is not replaced and the screen
        // shows its label, "月中".
        System.setProperty("http.proxyPort", "1");
        open("月中");
        assertEquals("1", AppData.getPPS_RunYue());
    }

    @Test
    public void radioButtonsAndDialogsWriteTheirSettings() {
        PaiPanSettingActivity a = open("下月");
        // Right after opening with no server rule, every field in the config is 0.
        assertEquals("setSystemConfig(\"{'wugansihua':0,'genggansihua':0,'rengansihua':0,'tianmacfg':0,'runyue':0,'miaowang':0}\")",
                PaiPanSettingActivity.getPaiPanSettingConfig());
        // These clicks later appear in the config as wugansihua 1, tianmacfg 1 and miaowang 1; the
        // text choice is written to AppData at once.
        for (int id : new int[]{R.id.rb_wugan1, R.id.rb_tianma1, R.id.rb_xinyao1, R.id.rb_text1}) {
            a.findViewById(id).performClick();
        }
        assertEquals("1", AppData.getPPS_Text());
        a.findViewById(R.id.pps_gengan_id).performClick();
        // The dialog cannot be cancelled, so a value is set only by picking an item.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        // Item index 4 becomes genggansihua 4 and the label "阳武府阴".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals("阳武府阴", text(a, R.id.pps_genhua));
        a.findViewById(R.id.pps_renhua).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 in the leap-month dialog gives runyue 1, the value whose label is "月中".
        a.findViewById(R.id.pps_runyue_id).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("setSystemConfig(\"{'wugansihua':1,'genggansihua':4,'rengansihua':1,'tianmacfg':1,'runyue':1,'miaowang':1}\")",
                PaiPanSettingActivity.getPaiPanSettingConfig());
    }

    @Test
    public void backSendsTheRuleAndRestartsMainOnlyWhenTheTextChanged() {
        // Registering before opening and unregistering right after back leaves event holding the
        // message posted on back.
        EventBus.getDefault().register(this);
        PaiPanSettingActivity a = open("下月");
        // When only the leap-month rule changes, back sets result code 1, posts "paiPanSetting",
        // finishes, and starts no activity.
        a.findViewById(R.id.rb_runyue1).performClick();
        a.onBackPressed();
        EventBus.getDefault().unregister(this);
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("paiPanSetting", event.getMessage());
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The rule reaches the backend asynchronously, so the test polls until the backend holds
        // "月中" for this user and contact.
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() { return "月中".equals(backend.setting.runYueFlag("7", contact)); }
        });

        // The second screen reads "月中" back from the backend.
        PaiPanSettingActivity b = open("月中");
        // A change to the text setting makes back restart MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP and set the resources' locale to TAIWAN.
        b.findViewById(R.id.rb_text1).performClick();
        b.onBackPressed();
        Intent restart = shadowOf(b).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(Locale.TAIWAN, b.getResources().getConfiguration().locale);
    }

    @Test
    public void linksOpenTheMarketAndTheStandInsPages() {
        PaiPanSettingActivity a = open("下月");
        a.findViewById(R.id.re_pingjia).performClick();
        assertEquals("market://details?id=cn.galvalix.sm", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.re_mianze).performClick();
        assertEquals("http://app.example/html/common/douShuUserProtocol.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        a.findViewById(R.id.rl_privacy).performClick();
        Intent privacy = shadowOf(a).getNextStartedActivity();
        // The captured intent is replayed into a real SingleWebViewActivity so its toolbar title
        // and loaded URL can be checked.
        SingleWebViewActivity page = Robolectric.buildActivity(SingleWebViewActivity.class, privacy).setup().get();
        assertEquals("隐私条款", ((TextView) page.findViewById(R.id.tv_toolbar)).getText().toString());
        assertEquals("http://www.site.example/doushuPrivacyPolicy.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void resultParsing() {
        // Code 0 makes isOK true and turns the data object into JsonBody; without data, JsonBody
        // is null; a nonzero code or a non-JSON body gives isOK false without throwing.
        assertEquals(1, new HttpNewResult("{\"code\":0,\"data\":{\"a\":1}}").JsonBody.optInt("a"));
        HttpNewResult noData = new HttpNewResult("{\"code\":0}");
        assertTrue(noData.isOK);
        assertNull(noData.JsonBody);
        assertFalse(new HttpNewResult("{\"code\":3}").isOK);
        assertFalse(new HttpNewResult("<html>").isOK);
    }
}
