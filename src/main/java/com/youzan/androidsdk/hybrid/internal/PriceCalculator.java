/*
 * Holds one shared Result, which getResult returns and later calls keep changing. calculate sets
 * the discount percent and tag from the promotion and the range from the goods' prices. setSku
 * then replaces the range with the discounted SKU item prices, so it must follow calculate, which
 * would overwrite it. All amounts are in cents.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.ump.PromotionModel;

import java.util.Locale;

/** Goods prices after the promotion's discount; the range follows the SKU items once attached. */
public class PriceCalculator {

    public static class Result {
        public long min;
        public long max;
        public String tag; // the promotion's title, null without one
    }

    private final Result result = new Result();
    private int discount = 100;

    public void calculate(GoodsDetailModel goods, PromotionModel promotion) {
        discount = promotion == null ? 100 : promotion.getDiscount();
        result.tag = promotion == null ? null : promotion.getTitle();
        result.min = apply(goods.getPrice());
        result.max = apply(Math.max(goods.getPrice(), goods.getMaxPrice()));
    }

    /** the range over the SKU items, discounted */
    public void setSku(SkuState.SkuInfo sku) {
        if (sku == null || sku.list.isEmpty()) {
            return;
        }
        // Starts from the extremes so the first item sets both bounds; items of 1000 and 1500 at
        // discount 80 give 800 to 1200.
        result.min = Long.MAX_VALUE;
        result.max = 0;
        for (SkuState.Item item : sku.list) {
            result.min = Math.min(result.min, apply(item.price));
            result.max = Math.max(result.max, apply(item.price));
        }
    }

    public long apply(long cents) {
        // Integer division truncates: 999 cents at 85 gives 84915 / 100 = 849.
        return cents * discount / 100;
    }

    public Result getResult() {
        return result;
    }

    public static String yuan(long cents) {
        return String.format(Locale.US, "¥%d.%02d", cents / 100, cents % 100);
    }
}
