/*
 * Tests the hybrid view's other pages. These are the paid-order page with its share, refresh and
 * order link, the trade list with its tab mapping and the guest login reminder, the standalone
 * GoodsCardDialog, and DividingTextView's layout. Orders are created and their status set through
 * backend.hybrid before a page loads. Tokens passed to p.hybrid.sync decide whether the trade list
 * treats the user as a signed-in buyer.
 */
package com.youzan.androidsdk.hybrid;

import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.hybrid.business.paid.main.PaidMainView;
import com.youzan.androidsdk.hybrid.business.tradelist.main.TradeListMainView;
import com.youzan.androidsdk.hybrid.component.text.DividingTextView;
import com.youzan.androidsdk.hybrid.goods.DialogCallback;
import com.youzan.androidsdk.hybrid.goods.GoodsCardDialog;
import com.youzan.androidsdk.hybrid.internal.LinkSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;
import backend.HybridApi;
import cn.galvalix.sm.StandIn;

import static com.youzan.androidsdk.hybrid.Pages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HybridPagesTest {
    private final BackendStandIn backend = StandIn.start();
    private final Pages p = new Pages();

    private static YouzanToken token(String accessToken) {
        YouzanToken t = new YouzanToken();
        t.setAccessToken(accessToken);
        return t;
    }

    @Test
    public void paidPage() {
        // The order has no buyer and uses SKU 100013; its total qualifies for both the gift and
        // the share coupon.
        String no = backend.hybrid.createOrder("", "yz001", 100013); // ¥206.40: gift and fission
        backend.hybrid.setOrderStatus(no, HybridApi.PAID);
        p.hybrid.loadUrl("https://h5.youzan.com/v2/trade/paid?order_no=" + no);
        PaidMainView page = (PaidMainView) p.hybrid.getPage();
        // A paid order shows success, the other goods line, the gift, and a coupon dialog.
        await(page, "支付成功");
        assertNotNull(find(page, "黑曜石吊坠  ¥99.00"));
        assertNotNull(find(page, "满100元赠开运红绳一条"));
        assertNotNull(find(dialog(), "分享给好友，各得10元券"));
        click(page, "分享");
        assertTrue(p.events.contains("returnShareData {\"desc\":\"紫水晶手串\",\"imgUrl\":\"https://h5.shop.example/v2/img/yz001.png\","
                + "\"title\":\"紫水晶手串\",\"link\":\"https://h5.shop.example/v2/goods/yz001\"}"));
        page.load(""); // ignored

        // Once the order is unpaid again, 刷新 reloads it and shows that the result cannot be shown.
        backend.hybrid.setOrderStatus(no, HybridApi.UNPAID);
        click(page, "刷新");
        await(page, "暂时无法显示该订单的支付结果");
        click(page, "查看订单");
        assertEquals("https://h5.shop.example/v2/trade/detail?order_no=" + no,
                shadowOf((WebView) p.hybrid.getPage()).getLastLoadedUrl());
    }

    @Test
    public void tradeList() {
        // Buyer-1 gets an unpaid order for SKU 100020 and a paid one for SKU 100021; the token is
        // synced before the list loads.
        backend.hybrid.createOrder("buyer-1", "yz002", 100020);
        backend.hybrid.setOrderStatus(backend.hybrid.createOrder("buyer-1", "yz002", 100021), HybridApi.PAID);
        p.hybrid.sync(token("buyer-1"));
        p.hybrid.loadUrl("https://h5.youzan.com/v2/trade/list?type=totuan&title=星象好物");
        TradeListMainView page = (TradeListMainView) p.hybrid.getPage();
        // type=totuan opens the tab that holds the paid order, marked 待发货.
        await(page, "黑曜石吊坠 [平安扣]  ¥119.00  待发货");
        assertNull(page.findViewById(R.id.remind_bind_tv)); // a signed-in buyer is bound
        click(page, "待付款");
        await(page, "黑曜石吊坠 [貔貅]  ¥99.00  待付款");

        ViewPager pager = (ViewPager) page.getChildAt(1);
        // Each type parameter maps to a tab index: all 0, topay 1, tosend and totuan 2, send 3,
        // sign 4; an unknown type and null both fall back to 0.
        String[] params = {"all", "topay", "tosend", "totuan", "send", "sign", "other", null};
        int[] tabs = {0, 1, 2, 2, 3, 4, 0, 0};
        for (int i = 0; i < params.length; i++) {
            page.navigateTo("https://h5.youzan.com/v2/trade/list", params[i], null);
            assertEquals(params[i], tabs[i], pager.getCurrentItem());
        }

        // With the SDK and hybrid tokens cleared, the user is a guest, so the list shows a bind
        // reminder.
        com.youzan.androidsdk.YouzanSDK.sync(null, null);
        p.hybrid.sync(null); // a guest: the reminder with its link
        String url = "https://h5.youzan.com/v2/trade/list?type=all";
        p.hybrid.loadUrl(url);
        TextView remind = await(p.hybrid, "订单不全？绑定手机号查看全部订单");
        Spanned text = (Spanned) remind.getText();
        // The LinkSpan covers only the trailing phrase; clicking it loads the login URL with the
        // list URL encoded as redirect_uri.
        LinkSpan link = text.getSpans(0, text.length(), LinkSpan.class)[0];
        assertEquals("绑定手机号查看全部订单", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(remind);
        assertEquals("https://h5.youzan.com/v2/buyer/auth/loginwithcode?redirect_uri=" + URLEncoder.encode(url),
                shadowOf((WebView) p.hybrid.getPage()).getLastLoadedUrl());
    }

    @Test
    public void goodsCardDialog() {
        final List<String> calls = new ArrayList<>();
        DialogCallback callback = new DialogCallback() {
            public void onBuy(String selectedSku) { calls.add(selectedSku); }

            public void onAddCart() { calls.add("cart"); }
        };
        new GoodsCardDialog.Builder(p.activity).setAlias("yz002").build(callback);
        // The goods name appears once the dialog has loaded alias yz002.
        await(null, "黑曜石吊坠");
        click(dialog(), "平安扣");
        click(dialog(), "立即购买");
        click(dialog(), "加入购物车");
        // onBuy receives the chosen SKU as JSON: id 100021, its spec, price 11900 (¥119.00, the
        // price the trade list shows) and stock 8.
        assertEquals("[{\"id\":100021,\"s\":[\"平安扣\"],\"price\":11900,\"stock\":8}, cart]", calls.toString());

        // Resetting clears the recorded dialogs, so the next lookups see the dialog built from
        // numeric id 10003.
        ShadowDialog.reset();
        new GoodsCardDialog.Builder(p.activity).setNumId(10003).build(callback);
        await(null, "开运红绳");
    }

    @Test
    public void dividingText() {
        // The label starts from android:text; setTextDesc replaces it, and after a 300x30 layout,
        // children 1 and 2 are the lines on each side of the label.
        DividingTextView v = new DividingTextView(p.activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "上拉查看").build());
        assertNotNull(find(v, "上拉查看"));
        v.setTextDesc("下拉返回");
        v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 300, 30);
        View label = find(v, "下拉返回");
        View left = v.getChildAt(1);
        View right = v.getChildAt(2);
        assertTrue(left.getWidth() > 0 && left.getRight() <= label.getLeft());
        assertTrue(right.getWidth() > 0 && right.getLeft() >= label.getRight());
    }
}
