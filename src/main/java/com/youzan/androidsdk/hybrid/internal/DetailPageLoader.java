/*
 * Fetches a goods' detail and hands it to a TokenListener. start picks the key in this order: the
 * listener's alias, then the last path segment of the url from setUrl, then the listener's numeric
 * id. With none of these it returns without any callback. The reply is parsed into Detail and the
 * shop is recorded with Shop.set. The listener then gets onDetailLoaded followed by onReady, or
 * onError with the failure message.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.androidsdk.account.Shop;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.shop.ShopBasicModel;
import com.youzan.androidsdk.model.shop.ShopStatusModel;
import com.youzan.androidsdk.model.ump.PromotionModel;

/** Loads a goods (by the listener's alias, the url's last path part, or the numeric id) from the shop. */
public class DetailPageLoader {

    /**
     * Gson parse target, so the field names must match the reply's JSON keys.
     */
    static class Detail {
        GoodsDetailModel goods;
        PromotionModel promotion;
        ShopStatusModel shopStatus;
        ShopBasicModel shopBasic;
        SkuState.SkuInfo sku;
    }

    private final TokenSyncer.TokenListener listener;
    private String url;

    public DetailPageLoader(TokenSyncer.TokenListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void start() {
        String alias = listener.getAlias();
        if (TextUtils.isEmpty(alias) && url != null) {
            alias = Uri.parse(url).getLastPathSegment();
        }
        // A numeric id of 0 counts as absent, so with no alias it means no request and no
        // callback.
        if (TextUtils.isEmpty(alias) && listener.getNumIid() == 0) {
            return;
        }
        TokenSyncer.fetch("goods/detail", new TokenSyncer.Reply() {
            @Override
            public void onData(String data) {
                Detail d = new Gson().fromJson(data, Detail.class);
                // The shop is recorded before the listener callbacks run, so they can already read
                // it.
                Shop.set(d.shopBasic.getSid(), d.shopBasic.getName(), d.shopBasic.getUrl());
                listener.onDetailLoaded(d.goods, d.promotion, d.shopStatus, d.shopBasic, new SkuState(d.sku));
                listener.onReady();
            }

            @Override
            public void onFail(String message) {
                listener.onError(message);
            }
        }, TextUtils.isEmpty(alias) ? "num_iid" : "alias", TextUtils.isEmpty(alias) ? String.valueOf(listener.getNumIid()) : alias);
    }
}
