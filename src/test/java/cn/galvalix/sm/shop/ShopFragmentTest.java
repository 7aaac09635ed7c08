package cn.galvalix.sm.shop;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.StandIn;
import cn.galvalix.sm.activity.shop.BaseViewPager;
import cn.galvalix.sm.activity.shop.ShopDetailActivity;
import cn.galvalix.sm.fragment.shop.ShopFragment;

import com.youzan.androidsdk.YouzanSDK;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    @Test
    public void signsInShowsCategoriesOpensDetailAndSignsInAgainForAnotherContact() {
        StandIn.start();
        SPUtils.putInt("userId", 5);
        SPUtils.putString("contactIds", "c1");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        ShopFragment shop = new ShopFragment();
        fm.beginTransaction().add(android.R.id.content, shop).commitNow();
        final RecyclerView[] grid = new RecyclerView[1];
        final FragmentActivity a = activity;
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                grid[0] = (RecyclerView) a.findViewById(R.id.rv_shop_sub);
                return grid[0] != null && grid[0].getChildCount() > 0;
            }
        });
        assertEquals("doushu_5", YouzanSDK.getToken().getCookieValue());
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.shop_tab_layout)).getChildAt(0);
        assertEquals(4, strip.getChildCount());
        assertEquals("开运饰品", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals(6, grid[0].getAdapter().getItemCount());
        assertEquals("貔貅手链", ((TextView) grid[0].getChildAt(0).findViewById(R.id.tv_shop_item_title)).getText().toString());

        grid[0].getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gx01", next.getStringExtra("taxunAlias"));
        assertEquals("yz001", next.getStringExtra("youzanAlias"));

        final String first = YouzanSDK.getToken().getAccessToken();
        SPUtils.putString("contactIds", "c2");
        fm.beginTransaction().hide(shop).commitNow();
        fm.beginTransaction().show(shop).commitNow();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !first.equals(YouzanSDK.getToken().getAccessToken());
            }
        });
    }

    @Test
    public void pagerTakesOnlyMovesOverFourPixels() {
        BaseViewPager pager = new BaseViewPager(RuntimeEnvironment.getApplication());
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 14, 10, 0)));
        assertTrue(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_MOVE, 19, 10, 0)));
    }
}
