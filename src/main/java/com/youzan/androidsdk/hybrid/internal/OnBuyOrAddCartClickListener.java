package com.youzan.androidsdk.hybrid.internal;

/** The SKU panel's two actions. */
public interface OnBuyOrAddCartClickListener {
    /** selectedSku: the chosen SKU item as JSON */
    void onBuy(String selectedSku);

    void onAddCart();
}
