/*
 * Robolectric tests for the shop screens: the shop tab fragment (sign-in and category pager), the
 * goods detail screen, the paged favourites list, the paid-products list, and the drag threshold
 * of BaseViewPager. The tests wait through await, which picks one of four conditions from its
 * argument types and polls with StandIn.waitFor. has searches a view tree for exact text, and
 * tapFirst clicks a list's first row and checks the ShopDetailActivity intent it starts. Tests
 * seed the backend with favourites or paid goods, then check the page requests it logged.
 */
package cn.galvalix.sm.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.StandIn;
import cn.galvalix.sm.activity.shop.*;
import cn.galvalix.sm.eventBus.MessageEvent;
import cn.galvalix.sm.fragment.shop.ShopFragment;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.hybrid.internal.TokenSyncer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {
    /**
     * Each test instance gets its own backend, seeded through backend.shop.
     */
    private final BackendStandIn backend = StandIn.start();

    /** waits until: root (or a view in it) shows text; a list has n items; a view is shown (n -1); a flag is set */
    private static void await(final Object o, final Object what) {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // A String with a View means searching the tree under that view for an exact text.
                if (what instanceof String && o instanceof View) {
                    return has((View) o, (String) what);
                } else if (what instanceof String) {
                    // A String with any other object names a declared field of that object, read
                    // by reflection; a true primitive boolean is boxed to Boolean.TRUE, so the
                    // identity check works.
                    Field f = o.getClass().getDeclaredField((String) what);
                    f.setAccessible(true);
                    return f.get(o) == Boolean.TRUE;
                } else if ((Integer) what < 0) {
                    return ((View) o).getVisibility() == View.VISIBLE;
                }
                // Any other Integer is an item count n: the list must also have laid out a row and
                // have stopped scrolling, so a smoothScrollBy finishes before the next step.
                RecyclerView rv = (RecyclerView) o;
                return rv.getAdapter().getItemCount() == (Integer) what && rv.getChildCount() > 0
                        && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    private static boolean has(View v, String text) {
        // The search is depth-first, compares whole texts, and stops at the first match.
        boolean found = v instanceof TextView && ((TextView) v).getText().toString().equals(text);
        for (int i = 0; !found && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = has(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    private static Intent tapFirst(Activity activity, RecyclerView rv, String alias, String youzanAlias) {
        // Child 0 is the top row currently attached, not necessarily adapter item 0 once the list
        // has scrolled.
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(alias, next.getStringExtra("taxunAlias"));
        assertEquals(youzanAlias, next.getStringExtra("youzanAlias"));
        return next;
    }

    @Test
    public void shopTabSignsInShowsCategoriesOpensDetailAndSignsInAgainForAnotherContact() throws Exception {
        // The sign-in token's cookie value is "doushu_" followed by this user id, as the assertion
        // on "doushu_5" shows.
        SPUtils.putInt("userId", 5);
        SPUtils.putString("contactIds", "c1");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        ShopFragment shop = new ShopFragment();
        // commitNow attaches the fragment at once, so its views can be found before await starts
        // polling.
        fm.beginTransaction().add(android.R.id.content, shop).commitNow();
        View root = activity.findViewById(android.R.id.content);
        // This product text shows only after sign-in and the categories have loaded.
        await(root, "紫水晶手串·标准款");
        assertEquals("doushu_5", YouzanSDK.getToken().getCookieValue());
        assertEquals(YouzanSDK.getToken().getAccessToken(), TokenSyncer.getToken().getAccessToken()); // function_view
        // The tab layout's first child holds the tab views; there are four, one per category.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.shop_tab_layout)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertTrue(has(tabs.getChildAt(0), "开运饰品"));
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_shop_sub);
        assertEquals(6, grid.getAdapter().getItemCount());
        tapFirst(activity, grid, "gx01", "yz001");

        // The first access token and pager adapter are kept so a second sign-in can be detected by
        // both changing.
        final String first = YouzanSDK.getToken().getAccessToken();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.shop_view_pager);
        final Object pages = pager.getAdapter();
        // Changing contactIds and then hiding and showing the fragment makes it sign in again and
        // replace the pager adapter.
        SPUtils.putString("contactIds", "c2");
        fm.beginTransaction().hide(shop).commitNow();
        fm.beginTransaction().show(shop).commitNow();
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() { return !first.equals(YouzanSDK.getToken().getAccessToken()) && pager.getAdapter() != pages; }
        });
        // Still four tabs, so the reloaded categories replaced the old ones instead of being
        // appended.
        assertEquals(4, tabs.getChildCount()); // the categories again, once
        Object second = pager.getAdapter();
        fm.beginTransaction().hide(shop).commitNow();
        fm.beginTransaction().show(shop).commitNow(); // the same contact: no new sign-in
        // Sleeping and then idling the main looper lets any background reply land before the
        // adapter is compared by identity.
        Thread.sleep(300);
        shadowOf(activity.getMainLooper()).idle();
        assertSame(second, pager.getAdapter());
    }

    @Test
    public void detailShowsTheGoodsPageOfYouzanAliasWithAdvice() {
        // Opened with both aliases, the page shows the goods for youzanAlias, and the advice view
        // stays visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("taxunAlias", "gx01").putExtra("youzanAlias", "yz001");
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        View page = activity.findViewById(R.id.shop_detail_view);
        await(page, "紫水晶手串");
        assertTrue(has(page, "¥134.40 - ¥206.40"));
        assertTrue(has(page, "请选择 颜色 尺寸"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_shop_advice).getVisibility());
    }

    @Test
    public void collectionPagesUntilEmptyStartsAgainOnEventAndRefreshAndOpensDetail() throws Exception {
        SPUtils.putInt("userId", 12);
        // User 12 has no favourites, so the empty layout is shown and the list is GONE.
        ActivityController<CollectShopActivity> none = Robolectric.buildActivity(CollectShopActivity.class).setup();
        await(none.get().findViewById(R.id.rl_content), -1);
        assertEquals(View.GONE, none.get().findViewById(R.id.rv_collect).getVisibility());
        none.destroy();

        SPUtils.putInt("userId", 11);
        for (int i = 1; i <= 21; i++) {
            // %02d pads the number, giving gx01 through gx21: 21 favourites, one more than the
            // first page holds.
            backend.shop.addFavor(11, String.format("gx%02d", i));
        }
        ActivityController<CollectShopActivity> screen = Robolectric.buildActivity(CollectShopActivity.class).setup();
        CollectShopActivity activity = screen.get();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_collect);
        // The first page gives 20 items; scrolling to the bottom adds page 2's single item, making
        // 21.
        await(rv, 20);
        rv.smoothScrollBy(0, 9999); // the bottom: page 2
        await(rv, 21);
        rv.smoothScrollBy(0, 9999); // page 3 is empty
        // An empty page 3 sets the activity's private isLoadOver field, after which scrolling to
        // the bottom asks for nothing more.
        await(activity, "isLoadOver");
        rv.smoothScrollBy(0, 9999); // nothing more is asked
        await(rv, 21);
        // A "collectMessage" event reloads from page 1, back to 20 items.
        EventBus.getDefault().post(new MessageEvent("collectMessage", true));
        await(rv, 20);
        rv.smoothScrollBy(0, 9999);
        await(rv, 21);
        rv.smoothScrollBy(0, -9999); // not at the bottom: nothing is asked
        await(rv, 21);
        // pull to refresh (the spinner calls its listener as its animation ends)
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.srl_collect))).onRefresh();
        await(rv, 20);
        // The pages asked were 1, 2, 3 before the event, then 1, 2, then 1 on refresh; neither the
        // scroll up nor the scroll after isLoadOver asked for a page.
        assertEquals(Arrays.asList(1, 2, 3, 1, 2, 1), backend.shop.favorPagesAsked(11));
        tapFirst(activity, rv, "gx01", "yz001");
        screen.destroy();
    }

    @Test
    public void myProductsSignInListOnlyPaidOnesAndOpenDetailWithoutAdvice() {
        SPUtils.putInt("userId", 21);
        // User 21 has no paid goods, yet the screen still signs in, and the token carries cookie
        // "doushu_21".
        MyLuckProductActivity empty = Robolectric.buildActivity(MyLuckProductActivity.class).setup().get();
        await(empty.findViewById(R.id.rl_content), -1);
        assertEquals(View.GONE, empty.findViewById(R.id.rv_my_product).getVisibility());
        StandIn.waitFor(new Callable<Boolean>() { // BaseActivity.openLogin's token
            public Boolean call() { return YouzanSDK.getToken() != null && "doushu_21".equals(YouzanSDK.getToken().getCookieValue()); }
        });

        // Once gx08 is paid, the list shows only that product, and the detail opened from it hides
        // the advice view.
        backend.shop.markPaid(21, "gx08");
        MyLuckProductActivity activity = Robolectric.buildActivity(MyLuckProductActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_my_product);
        await(rv, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_content).getVisibility());
        assertTrue(has(rv, "黑曜石吊坠·礼盒装"));
        Intent next = tapFirst(activity, rv, "gx08", "yz002");
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, next).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.tv_shop_advice).getVisibility());
    }

    @Test
    public void pagerTakesOnlyMovesOverFourPixels() {
        BaseViewPager pager = new BaseViewPager(RuntimeEnvironment.getApplication());
        // Starting from x 10, a move to 14 (4 px) is not intercepted, but a move to 19 (9 px) is.
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 14, 10, 0)));
        assertTrue(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_MOVE, 19, 10, 0)));
    }
}
