package cn.galvalix.sm.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.galvalix.sm.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeListTest extends MainScreen {

    private void click(int i) {
        row(R.id.rv_san_he, i).performClick();
    }

    @Test
    public void rowsComeFromTheSanHePageAndOpenTheirCharts() {
        start();
        assertTrue(title(7).endsWith("地盘") && title(8).endsWith("人盘"));
        click(7);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(".paipan.SanHePanActivity", i.getComponent().getShortClassName());
        assertEquals(7, i.getIntExtra("paiPanType", 0));
        assertEquals(12, i.getStringExtra("startArray").split("\\],").length);
        assertTrue(i.getStringExtra("paiGongWei").contains("命宫"));
        click(8);
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("paiGongWei").startsWith("[\""));
        a.findViewById(R.id.feixing).performClick();
        assertEquals(".activity.FeiXingPanActivity", next());
        a.findViewById(R.id.sihua).performClick();
        assertEquals(".activity.SiHuaPanActivity", next());
    }

    @Test
    public void pullDownRecomputesTheRows() {
        start();
        View ptr = a.findViewById(R.id.ptr_frame_layout);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 300, 0));
        assertTrue(a.findViewById(R.id.rv_san_he).getTranslationY() > 0);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.rv_san_he).getTranslationY() == 0 && rows() == 9;
            }
        });
    }

    @Test
    public void famousAndZiweiDashiEntries() {
        start();
        click(9);
        assertEquals(".activity.famous.FamouseNewActivity", next());
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(9);
        toast("网络连接失败，请检查网络");
        click(10);
        assertEquals("market://details?id=cn.galvalix.ziwei", next());
        PackageInfo p = new PackageInfo();
        p.packageName = "cn.galvalix.ziwei";
        shadowOf(a.getPackageManager()).installPackage(p);
        ComponentName c = new ComponentName(p.packageName, "Main");
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(c, f);
        click(10);
        assertEquals("Main", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
