/*
 * Presents a white SKU panel in a dialog for picking a product variant, and forwards the panel's
 * buy and add-to-cart actions to a caller's callback. A Builder gathers the context and either an
 * alias or a numeric id. Its build method stores the callback and starts a GoodsDetailTask that
 * receives the builder. The panel is created in onCreateContentView; setData then fills it, and
 * show refreshes it before displaying.
 */
package com.youzan.androidsdk.hybrid.goods;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.androidsdk.hybrid.internal.OnBuyOrAddCartClickListener;
import com.youzan.androidsdk.hybrid.internal.SkuPanel;
import com.youzan.androidsdk.hybrid.internal.DetailPriceInfo;
import com.youzan.androidsdk.hybrid.internal.SkuState;
import com.youzan.androidsdk.hybrid.internal.SkuDialogs;
import com.youzan.androidsdk.hybrid.internal.GoodsDetailTask;
import com.youzan.androidsdk.hybrid.internal.PriceCalculator;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

public class GoodsCardDialog extends SkuDialogs implements OnBuyOrAddCartClickListener {

    private final Builder mBuilder;
    /**
     * Assigned only in onCreateContentView, so setData and show depend on that having run first.
     */
    private SkuPanel mPanel;

    public GoodsCardDialog(Builder builder) {
        super(builder.context);
        mBuilder = builder;
    }

    public void setData(GoodsDetailModel detail,
                        DetailPriceInfo info,
                        SkuState state,
                        PriceCalculator calculator,
                        boolean singleGoods) {
        mPanel.setData(detail, info, state, calculator, singleGoods);
    }

    @Override
    protected View onCreateContentView(Context context, ViewGroup parent) {
        mPanel = new SkuPanel(context);
        mPanel.setPanelColor(Color.WHITE);
        // The dialog itself receives the panel's close events and its buy and add-to-cart events.
        mPanel.setOnCloseListener(this);
        mPanel.setOnBuyOrAddCartClickListener(this);
        return mPanel;
    }

    @Override
    public final void show() {
        mPanel.refresh(3);
        super.show();
    }

    @Override
    public final void hide() {
        super.hide();
    }

    /**
     * 购买
     */
    @Override
    public void onBuy(String selectedSku) {
        // The callback is a public builder field that stays null until build is called, so it is
        // checked before forwarding.
        if (mBuilder.mCallback != null) {
            mBuilder.mCallback.onBuy(selectedSku);
        }
    }

    /**
     * 加入购物车
     */
    @Override
    public void onAddCart() {
        if (mBuilder.mCallback != null) {
            mBuilder.mCallback.onAddCart();
        }
    }

    public static class Builder {
        final Context context;
        String alias;
        long numId; // 商品ID
        public DialogCallback mCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder setNumId(long numId) {
            this.numId = numId;
            return this;
        }

        public void build(@NonNull DialogCallback callback) {
            this.mCallback = callback;
            // 请求接口数据
            GoodsDetailTask task;
            // A non-empty alias takes priority; otherwise the numeric id is used, which is 0 if
            // setNumId was never called.
            if (TextUtils.isEmpty(alias)) {
                task = new GoodsDetailTask(context, numId);
            } else {
                task = new GoodsDetailTask(context, alias);
            }
            task.setBuilder(this);
            task.start();
        }
    }
}
