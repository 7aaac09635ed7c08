/*
 * Acts as the TokenListener for DetailPageLoader so that a goods, found by alias or by numeric id,
 * opens as a GoodsCardDialog. start creates a loader for this object. When the detail arrives, the
 * price is computed with PriceCalculator and formatted into DetailPriceInfo. The dialog is then
 * built from the builder given to setBuilder, so the builder must be set before the reply comes.
 * Errors become a short toast, and onReady and showPresent do nothing.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.widget.Toast;

import com.youzan.androidsdk.hybrid.goods.GoodsCardDialog;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.shop.ShopBasicModel;
import com.youzan.androidsdk.model.shop.ShopStatusModel;
import com.youzan.androidsdk.model.ump.PromotionModel;

/** Fetches a goods for GoodsCardDialog.Builder, then shows the dialog with its SKU panel. */
public class GoodsDetailTask implements TokenSyncer.TokenListener {
    private final Context context;
    private final String alias;
    private final long numId;
    private GoodsCardDialog.Builder builder;

    public GoodsDetailTask(Context context, String alias) {
        this.context = context;
        this.alias = alias;
        // Id 0 means "none", so the loader uses the alias; a null alias with id 0 makes the loader
        // send no request.
        this.numId = 0;
    }

    public GoodsDetailTask(Context context, long numId) {
        this.context = context;
        this.alias = null;
        this.numId = numId;
    }

    public void setBuilder(GoodsCardDialog.Builder builder) {
        this.builder = builder;
    }

    public void start() {
        // No url is set on the loader, so the key can only be the alias or the numeric id.
        new DetailPageLoader(this).start();
    }

    @Override
    public void onDetailLoaded(GoodsDetailModel goods, PromotionModel promotion, ShopStatusModel status, ShopBasicModel shop, SkuState sku) {
        PriceCalculator calculator = new PriceCalculator();
        calculator.calculate(goods, promotion);
        // The SKU info is applied after calculate, and the result is read after both.
        calculator.setSku(sku.getSkuInfo());
        DetailPriceInfo info = new DetailPriceInfo();
        info.bindData(goods, calculator.getResult());
        GoodsCardDialog dialog = new GoodsCardDialog(builder);
        // The last argument is noCart: true when the shop status has no shopping cart set.
        dialog.setData(goods, info, sku, calculator, !status.isSetShoppingCart());
        dialog.show();
    }

    @Override
    public void onError(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReady() {
    }

    @Override
    public long getNumIid() {
        return numId;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void showPresent(String url) {
    }
}
