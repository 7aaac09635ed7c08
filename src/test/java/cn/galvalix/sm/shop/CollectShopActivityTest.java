package cn.galvalix.sm.shop;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.StandIn;
import cn.galvalix.sm.activity.shop.CollectShopActivity;
import cn.galvalix.sm.activity.shop.ShopItemAdapter;
import cn.galvalix.sm.eventBus.MessageEvent;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectShopActivityTest {

    private static void waitItems(final RecyclerView rv, final int n) {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == n && rv.getChildCount() > 0;
            }
        });
    }

    private static Object field(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void pagesUntilEmptyRefreshesAndOpensDetail() throws Exception {
        BackendStandIn backend = StandIn.start();
        SPUtils.putInt("userId", 11);
        for (int i = 1; i <= 21; i++) {
            backend.shop.addFavor(11, String.format("gx%02d", i));
        }
        final CollectShopActivity activity = Robolectric.buildActivity(CollectShopActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_collect);
        waitItems(rv, 20);
        final Object firstPage = ((ShopItemAdapter) rv.getAdapter()).getObjects();
        // pull to refresh (the spinner's listener, called when its animation ends): page 1 again
        SwipeRefreshLayout srl = (SwipeRefreshLayout) activity.findViewById(R.id.srl_collect);
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, srl, "mListener")).onRefresh();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ShopItemAdapter) rv.getAdapter()).getObjects() != firstPage;
            }
        });
        rv.smoothScrollBy(0, 1);
        waitItems(rv, 21);
        rv.smoothScrollBy(0, 1);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (Boolean) field(CollectShopActivity.class, activity, "isLoadOver");
            }
        });
        rv.smoothScrollBy(0, 1);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        EventBus.getDefault().post(new MessageEvent("collectMessage", true));
        waitItems(rv, 20);
        assertEquals(Arrays.asList(1, 1, 2, 3, 1), backend.shop.favorPagesAsked(11));

        rv.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("gx01", next.getStringExtra("taxunAlias"));
        assertEquals("yz001", next.getStringExtra("youzanAlias"));
        activity.finish();
    }

    @Test
    public void noFavouritesShowsEmptyView() {
        StandIn.start();
        SPUtils.putInt("userId", 12);
        final CollectShopActivity activity = Robolectric.buildActivity(CollectShopActivity.class).setup().get();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.rl_content).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.rv_collect).getVisibility());
    }
}
