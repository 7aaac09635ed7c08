/*
 * Screen tests for MainActivity: tabs, the drawer menu, adding and swiping contacts, login and
 * logout, the home chart list and settings, all run against BackendStandIn with
 * RhinoWebViewShadow. Each test calls start(), which builds and sets up the activity and waits
 * until the home list rv_san_he has nine rows besides its two other items. tearDown then pauses,
 * stops and destroys whatever ctl holds, including an activity from a second start(). The helpers
 * bind list rows straight through the adapter, fill in the add-contact dialog and send touches
 * with rising event times.
 */
package cn.galvalix.sm.main;

import android.app.Dialog;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import cn.galvalix.sdk.networks.dataCenter.user.model.UserDateInfo;
import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.*;
import cn.galvalix.sm.activity.LoginActivity;
import cn.galvalix.sm.activity.home.MainActivity;
import cn.galvalix.sm.eventBus.MessageEvent;
import cn.galvalix.sm.fragment.bazi.BaZiFragment;
import cn.galvalix.sm.fragment.home.HomeFragment;
import cn.galvalix.sm.fragment.shop.ShopFragment;
import cn.galvalix.sm.paipan.AppData;
import cn.galvalix.sm.paipan.js.JSInterface;
import cn.galvalix.sm.paipan.userinfo.UserInfo;
import cn.galvalix.sm.slideswaphelper.SliderHomeView;
import cn.galvalix.sm.utils.EventbusSuecss;
import cn.galvalix.sm.widget.DrawerlayoutBean;


import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RhinoWebViewShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    ActivityController<MainActivity> ctl;
    MainActivity a;

    @After
    public void tearDown() { ctl.pause().stop().destroy(); }

    void start() {
        StandIn.start();
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        a = ctl.get();
        until(new Callable<Boolean>() {
            public Boolean call() { return rows() == 9; }
        });
    }

    static void until(Callable<Boolean> c) {
        StandIn.waitFor(c);
    }

    int rows() {
        // Two adapter items are not counted as rows, so nine rows means eleven items.
        return ((RecyclerView) a.findViewById(R.id.rv_san_he)).getAdapter().getItemCount() - 2;
    }

    /** row i of a list, bound as the list binds it */
    View row(int list, int i) {
        // A fresh holder, bound directly, gives the row as the adapter draws it, even if the
        // RecyclerView has not laid it out; the tests click these views directly.
        RecyclerView.Adapter ad = ((RecyclerView) a.findViewById(list)).getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder((RecyclerView) a.findViewById(list), 0);
        ad.bindViewHolder(h, i);
        return h.itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    String sub(int i) {
        return text(row(R.id.rv_san_he, i), R.id.tv_row_sub);
    }

    UserDateInfo contact(int i) {
        return ((SliderHomeView.UserInfoAdapter) ((RecyclerView) a.findViewById(R.id.rv_contacts)).getAdapter()).getDateInfos().get(i);
    }

    void untilContacts(final int n) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) a.findViewById(R.id.rv_contacts)).getAdapter().getItemCount() == n
                        && contact(n - 1).getId().length() > 0 == SPUtils.getInt("userId") > 0;
            }
        });
    }

    String menu(int click) {
        ListView menu = (ListView) a.findViewById(R.id.lv_menu);
        // The first entry's title is read before the click, because clicking entry 0 while logged
        // in logs out and changes that title.
        String login = ((DrawerlayoutBean) menu.getAdapter().getItem(0)).getTvTitle();
        menu.performItemClick(null, click, click);
        return login;
    }

    /** the screen started next from the main screen */
    String next() {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Intents for an activity give its short class name; intents without a component, such as
        // a market link, give their data string.
        return i.getComponent() != null ? i.getComponent().getShortClassName() : i.getDataString();
    }

    void check(int id) {
        ((RadioButton) a.findViewById(id)).setChecked(true);
        // The idle lets the work posted by the tab change run before the shown fragment is read.
        shadowOf(a.getMainLooper()).idle();
    }

    Fragment shown() {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * The BaZi fragment must be first in the manager's list, or the cast fails.
     */
    BaZiFragment baZi() {
        return (BaZiFragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    static void toast(final String text) {
        until(new Callable<Boolean>() {
            public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }

    /** drawer add entry, the dialog filled in and confirmed */
    void add(String name, int y, int m, int d, int h) {
        a.findViewById(R.id.tv_add_contact).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_add_name)).setText(name);
        ((DatePicker) dialog.findViewById(R.id.dp_add_date)).updateDate(y, m - 1, d);
        ((NumberPicker) dialog.findViewById(R.id.np_add_hour)).setValue(h);
        dialog.findViewById(R.id.btn_add_ok).performClick();
    }

    /**
     * Each touch adds 10 ms to the event time, so the moves read as a timed gesture.
     */
    long time;

    void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, time += 10, action, x, y, 0));
    }

    @Test
    public void startShowsHomeInBoldAndBackTwiceFinishes() {
        start();
        RadioButton home = (RadioButton) a.findViewById(R.id.mHomePanRb);
        assertTrue(home.isChecked() && home.getPaint().isFakeBoldText());
        assertTrue(shown() instanceof HomeFragment && baZi().isAdded());
        // Recreating the activity must not stack extra fragments: two remain.
        a = ctl.recreate().get(); // e.g. turned: the same two tabs, set up anew
        assertEquals(2, a.getSupportFragmentManager().getFragments().size());
        a.onBackPressed();
        assertEquals("再按一次退出紫微斗数", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tabsAndDrawerMenuSendAGuestToLogin() {
        start();
        add("赵六", 1990, 5, 12, 8);
        check(R.id.mHomeBaziRb);
        assertTrue(shown() instanceof BaZiFragment);
        assertTrue(RhinoWebViewShadow.html("bazi").contains("赵六（男）阳历 1990-5-12-8"));
        // As a guest, choosing the shop tab opens login and leaves the home tab checked.
        check(R.id.mHomeShopRb);
        assertEquals(".activity.LoginActivity", next());
        assertTrue(((RadioButton) a.findViewById(R.id.mHomePanRb)).isChecked());
        // menu(i) clicks entry i: entry 2 opens login until userId is set, and the collection
        // screen after that.
        menu(1);
        assertEquals(".paipan.PaiPanSettingActivity", next());
        menu(2);
        assertEquals(".activity.LoginActivity", next());
        SPUtils.putInt("userId", 31);
        menu(2);
        assertEquals(".activity.shop.CollectShopActivity", next());
        menu(3);
        assertEquals(".activity.shop.MyLuckProductActivity", next());
        check(R.id.mHomeShopRb);
        assertTrue(shown() instanceof ShopFragment);
    }

    @Test
    public void addedContactBecomesCurrentEverywhere() {
        start();
        add("孙七", 1990, 5, 12, 8);
        assertEquals("孙七", text(a.findViewById(R.id.home_right_menu), R.id.tv_drawer_name));
        assertEquals("孙七", text((View) a.findViewById(R.id.ptr_frame_layout).getParent(), R.id.tv_toolbar));
        assertEquals("孙七", UserInfo.getInstance().getUserDateInfo().getUserName());
        // The added contact is at index 1 of the drawer list with its lunar date filled in; as a
        // guest, contactIds stays empty while positions points at it.
        assertEquals("1990-4-18-8", contact(1).getLunarBirthDay());
        assertEquals("", SPUtils.getString("contactIds"));
        assertEquals(1, SPUtils.getInt("positions"));
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The first home row and the bazi page may both lag behind the add, so they are
                // polled together.
                return sub(0).equals("命宫己丑 · 太阳 太阴 · 火六局 · 禄太阳 权武曲 科太阴 忌天同")
                        && RhinoWebViewShadow.html("bazi").contains("孙七");
            }
        });
        assertTrue(text(row(R.id.rv_san_he, 0), R.id.tv_row_title).startsWith("孙七 · 本命盘"));
    }

    @Test
    public void loggedInContactsAreUploadedSelectedAndSwipedAwayOnTheServer() {
        SPUtils.putInt("userId", 4200);
        start();
        add("张三", 1990, 5, 12, 8);
        untilContacts(1);
        add("王五", 1985, 10, 3, 23);
        untilContacts(2);
        // The second upload becomes current through its server id; tapping row 0 moves positions
        // and contactIds back to the first contact.
        assertEquals(contact(1).getId(), SPUtils.getString("contactIds"));
        row(R.id.rv_contacts, 0).performClick();
        assertEquals(0, SPUtils.getInt("positions"));
        assertEquals(contact(0).getId(), SPUtils.getString("contactIds"));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_contacts);
        // A swipe from the right edge across row 1 in ten moves, released off screen, deletes that
        // contact on the server, which the restart below confirms.
        float y = rv.getChildAt(1).getTop() + 20, w = rv.getWidth();
        touch(rv, MotionEvent.ACTION_DOWN, w - 10, y);
        for (int k = 1; k <= 10; k++) {
            touch(rv, MotionEvent.ACTION_MOVE, w - k * w / 10, y);
        }
        touch(rv, MotionEvent.ACTION_UP, -w, y);
        untilContacts(1);
        // The activity is built again so the contacts reload from the server; the one left becomes
        // current.
        ctl.pause().stop().destroy();
        start();
        untilContacts(1);
        assertEquals("张三", UserInfo.getInstance().getUserDateInfo().getUserName());
    }

    @Test
    public void loginUploadsLocalContactsAndLogOutReturnsToGuest() {
        start();
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) l.findViewById(R.id.et_login_phone)).setText("13900000001");
        l.findViewById(R.id.btn_login_code).performClick();
        toast("验证码已发送");
        ((EditText) l.findViewById(R.id.et_login_code)).setText("0");
        l.findViewById(R.id.btn_login).performClick();
        toast("验证码错误");
        ((EditText) l.findViewById(R.id.et_login_code)).setText(StandIn.start().user.lastCode("13900000001"));
        l.findViewById(R.id.btn_login).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() { return SPUtils.getInt("userId") > 0; }
        });
        // After login the one local contact is uploaded, which shows as it gaining an id.
        untilContacts(1);
        View id = a.findViewById(R.id.tv_drawer_id);
        assertEquals("ID:" + SPUtils.getInt("userId"), ((TextView) id).getText().toString());
        assertEquals(View.VISIBLE, id.getVisibility());
        // While logged in, entry 0 reads 退出登录. Clicking it clears userId, and then the title goes
        // back to 登录 and the ID line is hidden.
        assertEquals("退出登录", menu(0));
        assertEquals(0, SPUtils.getInt("userId"));
        assertEquals("登录", menu(1));
        assertEquals(View.GONE, id.getVisibility());
    }

    @Test
    public void homeListRowsOpenTheirChartsAndPullRecomputes() {
        start();
        row(R.id.rv_san_he, 7).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // Row 7 passes its chart type, twelve bracketed groups of stars and palace names; rows 8
        // to 10 and the two buttons each open their own screen.
        assertEquals(7, i.getIntExtra("paiPanType", 0));
        assertEquals(12, i.getStringExtra("startArray").split("\\],").length);
        assertTrue(i.getStringExtra("paiGongWei").contains("命宫"));
        row(R.id.rv_san_he, 8).performClick();
        assertEquals(".paipan.SanHePanActivity", next());
        a.findViewById(R.id.feixing).performClick();
        assertEquals(".activity.FeiXingPanActivity", next());
        a.findViewById(R.id.sihua).performClick();
        assertEquals(".activity.SiHuaPanActivity", next());
        row(R.id.rv_san_he, 9).performClick();
        assertEquals(".activity.famous.FamouseNewActivity", next());
        row(R.id.rv_san_he, 10).performClick();
        // Without the app installed, row 10 opens a market link; once the package manager has a
        // launcher activity for it, the same row starts that activity.
        assertEquals("market://details?id=cn.galvalix.ziwei", next());
        PackageInfo p = new PackageInfo();
        p.packageName = "cn.galvalix.ziwei";
        ComponentName c = new ComponentName(p.packageName, "Main");
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).installPackage(p);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(c, f);
        row(R.id.rv_san_he, 10).performClick();
        assertEquals("Main", next());
        // With no active network, row 9 shows the connection-failure toast.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(R.id.rv_san_he, 9).performClick();
        toast("网络连接失败，请检查网络");

        final View ptr = a.findViewById(R.id.ptr_frame_layout);
        // A 290 px drag down on the pull frame moves the list down; the list must then return to 0
        // with nine rows again.
        touch(ptr, MotionEvent.ACTION_DOWN, 50, 10);
        touch(ptr, MotionEvent.ACTION_MOVE, 50, 300);
        touch(ptr, MotionEvent.ACTION_UP, 50, 300);
        assertTrue(a.findViewById(R.id.rv_san_he).getTranslationY() > 0);
        until(new Callable<Boolean>() {
            public Boolean call() { return a.findViewById(R.id.rv_san_he).getTranslationY() == 0 && rows() == 9; }
        });
    }

    @Test
    public void settingsReachBothPagesAndVipMarksTheCurrentContact() {
        start();
        add("张三", 1990, 5, 12, 8);
        until(new Callable<Boolean>() {
            public Boolean call() { return sub(0).endsWith("科太阴 忌天同"); }
        });
        // Changing the setting and posting the paiPanSetting event recomputes the home row, whose
        // 科 and 忌 stars swap.
        AppData.setPPS_GenHua("1");
        EventBus.getDefault().post(new MessageEvent("paiPanSetting", true));
        until(new Callable<Boolean>() {
            public Boolean call() { return sub(0).endsWith("科天同 忌太阴"); }
        });
        final String[] cfg = new String[1];
        // The BaZi page is asked for cfg.genggansihua and must report the same "1".
        baZi().runBaZiJsFunction(9, "cfg.genggansihua", new JSInterface() {
            public void callback(int code, String value) { cfg[0] = value; }
        });
        until(new Callable<Boolean>() {
            public Boolean call() { return "1".equals(cfg[0]); }
        });
        assertTrue(((RadioButton) a.findViewById(R.id.mHomePanRb)).getPaint().isFakeBoldText());
        // The success event must tag the current contact, row 1.
        EventBus.getDefault().post(new EventbusSuecss("success", true));
        assertEquals(View.VISIBLE, row(R.id.rv_contacts, 1).findViewById(R.id.tv_row_tag).getVisibility());
    }
}
