package com.youzan.androidsdk.hybrid.goods;

/** GoodsCardDialog's buy and add-to-cart taps. */
public interface DialogCallback {
    /** selectedSku: the chosen SKU item as JSON */
    void onBuy(String selectedSku);

    void onAddCart();
}
