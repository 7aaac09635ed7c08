/*
 * Tests DetailMainView, the goods page shown by the hybrid view in Pages. They cover the page
 * before and after loading, the price labels, the SKU dialog in its three modes, the long-click
 * copy and share menu, pulling up to the detail section, and how sync acts before and after the
 * goods have loaded. The helpers await, find, click and dialog come from Pages through a static
 * import, and p.events records the share data the page emits.
 */
package com.youzan.androidsdk.hybrid;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.hybrid.business.detail.main.DetailMainView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;
import cn.galvalix.sm.StandIn;

import static com.youzan.androidsdk.hybrid.Pages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailMainViewTest {
    private final BackendStandIn backend = StandIn.start();
    private final Pages p = new Pages();

    private static boolean touch(View v, int action, float y) {
        // The current uptime is used as both down time and event time, at x 50; the return value
        // tells whether the page consumed the touch.
        long t = SystemClock.uptimeMillis();
        return v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, y, 0));
    }

    @Test
    public void goodsLoadsAndItsControlsWork() {
        p.hybrid.loadUrl("https://h5.youzan.com/v2/goods/yz001");
        DetailMainView page = (DetailMainView) p.hybrid.getPage();
        // Before the goods load, the page consumes no touch.
        assertFalse(touch(page, MotionEvent.ACTION_DOWN, 100)); // nothing reaches children before loading
        await(page, "紫水晶手串");
        assertEquals(10001, page.getNumIid());
        assertNotNull(find(page, "¥134.40 - ¥206.40")); // 8折 over the SKU items
        assertNotNull(find(page, "¥268.00"));
        assertNotNull(find(page, "继续上拉，查看图文详情与评价"));
        assertNotNull(find(page, "请选择 颜色 尺寸"));

        click(page, "加入购物车"); // mode 2
        p.hybrid.removeView(page); // detached with the dialog shown: closed
        p.hybrid.addView(page);
        click(page, "加入购物车");
        // In mode 2 the dialog offers only 加入购物车.
        assertNull(find(dialog(), "立即购买"));
        click(dialog(), "浅紫");
        click(dialog(), "×"); // negative with 尺寸 unchosen
        // Closing with 颜色 chosen leaves the page asking only for 尺寸.
        assertNotNull(find(page, "请选择 尺寸"));
        click(page, "立即购买"); // mode 1
        assertNull(find(dialog(), "加入购物车"));
        click(dialog(), "16mm");
        // Once every spec is chosen, the dialog shows that SKU's price and stock.
        assertNotNull(find(dialog(), "¥158.40  库存5件"));
        click(dialog(), "×"); // negative, all chosen
        click(page, "已选：浅紫 16mm"); // mode 3
        assertNotNull(find(dialog(), "立即购买"));
        click(dialog(), "加入购物车");
        // Adding to the cart updates the page's cart count to 1.
        await(page, "购物车(1)");

        View title = find(page, "紫水晶手串");
        ClipboardManager cm = (ClipboardManager) p.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String[] expect = {"紫水晶手串", "https://h5.shop.example/v2/goods/yz001"};
        // Long-clicking the title opens a menu: items 0 and 1 copy the title and the goods link to
        // the clipboard, and item 2 emits share data.
        for (int i = 0; i < 3; i++) {
            assertTrue(title.performLongClick());
            View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            click(menu, DetailMainView.menuItems[i]);
            if (i < 2) {
                assertEquals(expect[i], cm.getPrimaryClip().getItemAt(0).getText().toString());
            }
        }
        assertTrue(p.events.get(p.events.size() - 1).startsWith("returnShareData {\"desc\":\"紫水晶手串\""));

        shadowOf(Looper.getMainLooper()).idle();
        // A down at y 300 followed by a move to y 100 pulls up 200 px, which opens the reviews and
        // detail section.
        assertTrue(touch(page, MotionEvent.ACTION_DOWN, 300));
        touch(page, MotionEvent.ACTION_MOVE, 100); // pull up past the goods
        await(page, "星星（5星）：颜色很正，很喜欢");
        assertNotNull(find(page, "下拉返回商品详情"));

        // The count of detail requests shows that sync on a loaded page refreshes without loading
        // again.
        int requests = backend.hybrid.detailRequests;
        p.hybrid.sync(new YouzanToken()); // loaded: the dialog refreshes, nothing reloads
        assertEquals(requests, backend.hybrid.detailRequests);
    }

    @Test
    public void errorPresentAndSyncBeforeLoading() {
        // An unknown alias shows a retry error, and sync before a successful load requests the
        // goods again.
        p.hybrid.loadUrl("https://h5.youzan.com/v2/goods/nosuch");
        await(p.hybrid, "加载失败：商品不存在（点击重试）");
        final int requests = backend.hybrid.detailRequests;
        p.hybrid.sync(new YouzanToken()); // not loaded: reloads
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() { return backend.hybrid.detailRequests == requests + 1; }
        });

        // With present=1 the goods URL is loaded in a plain WebView, not in DetailMainView.
        String gift = "https://h5.youzan.com/v2/goods/yz001?present=1";
        p.hybrid.loadUrl(gift);
        assertEquals(gift, shadowOf((WebView) p.hybrid.getPage()).getLastLoadedUrl());
    }
}
