package cn.galvalix.sm.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.R;
import cn.galvalix.sm.StandIn;
import cn.galvalix.sm.activity.shop.MyLuckProductActivity;

import com.youzan.androidsdk.YouzanSDK;

import java.util.concurrent.Callable;

import backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyLuckProductActivityTest {

    @Test
    public void signsInListsOnlyPaidProductsAndOpensDetailWithoutAdvice() {
        BackendStandIn backend = StandIn.start();
        SPUtils.putInt("userId", 21);
        final MyLuckProductActivity empty = Robolectric.buildActivity(MyLuckProductActivity.class).setup().get();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.findViewById(R.id.rl_content).getVisibility() == View.VISIBLE
                        && YouzanSDK.getToken() != null && "doushu_21".equals(YouzanSDK.getToken().getCookieValue());
            }
        });
        assertEquals(View.GONE, empty.findViewById(R.id.rv_my_product).getVisibility());

        backend.shop.markPaid(21, "gx08");
        MyLuckProductActivity activity = Robolectric.buildActivity(MyLuckProductActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_my_product);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getChildCount() > 0;
            }
        });
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_content).getVisibility());
        assertEquals("黑曜石吊坠·礼盒装", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_shop_item_title)).getText().toString());
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("gx08", next.getStringExtra("taxunAlias"));
        assertEquals("yz002", next.getStringExtra("youzanAlias"));
        assertFalse(next.getBooleanExtra("showAdvice", true));
    }
}
