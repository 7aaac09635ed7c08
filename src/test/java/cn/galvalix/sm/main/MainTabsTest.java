package cn.galvalix.sm.main;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.RhinoWebViewShadow;
import cn.galvalix.sm.eventBus.MessageEvent;
import cn.galvalix.sm.fragment.bazi.BaZiFragment;
import cn.galvalix.sm.fragment.home.HomeFragment;
import cn.galvalix.sm.fragment.shop.ShopFragment;
import cn.galvalix.sm.paipan.AppData;
import cn.galvalix.sm.paipan.js.JSInterface;
import cn.galvalix.sm.utils.EventbusSuecss;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainTabsTest extends MainScreen {

    private Fragment shown() {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private BaZiFragment baZi() {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaZiFragment) {
                return (BaZiFragment) f;
            }
        }
        return null;
    }

    /** asks the ba zi page for a value and waits for it */
    private String baZiPage(String js) {
        final String[] got = new String[1];
        baZi().runBaZiJsFunction(9, js, new JSInterface() {
            public void callback(int code, String value) {
                got[0] = value;
            }
        });
        until(new Callable<Boolean>() {
            public Boolean call() {
                return got[0] != null;
            }
        });
        return got[0];
    }

    @Test
    public void startShowsHomeInBoldAndBackTwiceFinishes() {
        start();
        RadioButton home = (RadioButton) a.findViewById(R.id.mHomePanRb);
        assertTrue(home.isChecked() && home.getPaint().isFakeBoldText());
        assertTrue(shown() instanceof HomeFragment);
        assertTrue(baZi().isAdded());
        a.onBackPressed();
        assertEquals("再按一次退出紫微斗数", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void baZiTabShowsThePageAndShopSendsAGuestToLogin() {
        SPUtils.putString("contacts", ZHANG);
        start();
        check(R.id.mHomeBaziRb);
        assertTrue(shown() instanceof BaZiFragment);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return RhinoWebViewShadow.html("bazi").contains("张三（男）阳历 1990-5-12-8");
            }
        });
        check(R.id.mHomeShopRb);
        assertEquals(".activity.LoginActivity", next());
        assertTrue(((RadioButton) a.findViewById(R.id.mHomePanRb)).isChecked());
        SPUtils.putInt("userId", 31);
        check(R.id.mHomeShopRb);
        assertTrue(shown() instanceof ShopFragment);
    }

    @Test
    public void changedSettingsReachBothPages() {
        SPUtils.putString("contacts", ZHANG);
        start();
        assertTrue(sub(0).endsWith("科太阴 忌天同"));
        AppData.setPPS_GenHua("1");
        EventBus.getDefault().post(new MessageEvent("paiPanSetting", true));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return sub(0).endsWith("科天同 忌太阴");
            }
        });
        assertEquals("1", baZiPage("String(cfg.genggansihua)").replace("\"", ""));
        assertTrue(((RadioButton) a.findViewById(R.id.mHomePanRb)).getPaint().isFakeBoldText());
    }

    @Test
    public void boughtVipMarksTheCurrentContact() {
        start();
        EventBus.getDefault().post(new EventbusSuecss("success", true));
        assertEquals(0, row(R.id.rv_contacts, 0).findViewById(R.id.tv_row_tag).getVisibility());
    }

    @Test
    public void drawerMenuOpensItsScreensAndSendsAGuestToLogin() {
        start();
        menu().performItemClick(null, 1, 1);
        assertEquals(".paipan.PaiPanSettingActivity", next());
        menu().performItemClick(null, 2, 2);
        assertEquals(".activity.LoginActivity", next());
        SPUtils.putInt("userId", 32);
        menu().performItemClick(null, 2, 2);
        assertEquals(".activity.shop.CollectShopActivity", next());
        menu().performItemClick(null, 3, 3);
        assertEquals(".activity.shop.MyLuckProductActivity", next());
    }
}
