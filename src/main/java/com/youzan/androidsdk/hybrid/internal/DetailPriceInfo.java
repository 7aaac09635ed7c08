/*
 * Turns a goods and its computed price result into the three strings the page shows. All three
 * start empty, and each bindData call overwrites all of them.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;

/** The price texts of the goods page: current range, original price, promotion tag. */
public class DetailPriceInfo {
    private String price = "";
    private String originPrice = "";
    private String tag = "";

    public void bindData(GoodsDetailModel goods, PriceCalculator.Result r) {
        // When min equals max this is a single yuan amount; otherwise it reads "min - max".
        price = r.min == r.max ? PriceCalculator.yuan(r.min) : PriceCalculator.yuan(r.min) + " - " + PriceCalculator.yuan(r.max);
        // The original price shows only when it is above the lowest current price; otherwise it is
        // empty.
        originPrice = goods.getOriginPrice() > r.min ? PriceCalculator.yuan(goods.getOriginPrice()) : "";
        tag = r.tag == null ? "" : r.tag;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public String getTag() {
        return tag;
    }
}
