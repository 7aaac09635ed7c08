package cn.galvalix.sm.shop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvalix.sm.R;
import cn.galvalix.sm.StandIn;
import cn.galvalix.sm.activity.shop.ShopDetailActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

    private static boolean has(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (has(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static ShopDetailActivity open(Boolean showAdvice) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("taxunAlias", "gx01").putExtra("youzanAlias", "yz001");
        if (showAdvice != null) {
            intent.putExtra("showAdvice", showAdvice);
        }
        return Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGoodsPageWithAdvice() {
        StandIn.start();
        final View page = open(null).findViewById(R.id.shop_detail_view);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return has(page, "紫水晶手串");
            }
        });
        assertTrue(has(page, "¥134.40 - ¥206.40"));
        assertTrue(has(page, "请选择 颜色 尺寸"));
        assertEquals(View.VISIBLE, page.getRootView().findViewById(R.id.tv_shop_advice).getVisibility());
    }

    @Test
    public void boughtProductsShowNoAdvice() {
        StandIn.start();
        assertEquals(View.GONE, open(false).findViewById(R.id.tv_shop_advice).getVisibility());
    }
}
