/*
 * Fetches the paid result for the order_no query parameter of the url given by setUrl and parses
 * it into a TradePaidModel. The listener then gets onData followed by onReady, or onError with the
 * failure message wrapped in an Exception. With no url set, start does nothing.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;

import com.google.gson.Gson;
import com.youzan.androidsdk.model.trade.TradePaidModel;

/** Loads the paid result of the url's order_no from the shop. */
public class PaidLoader {
    private final PaidListeners.PaidDataListener listener;
    private String url;

    public PaidLoader(PaidListeners.PaidDataListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void start() {
        if (url == null) {
            return;
        }
        TokenSyncer.fetch("trade/paid", new TokenSyncer.Reply() {
            @Override
            public void onData(String data) {
                listener.onData(new Gson().fromJson(data, TradePaidModel.class));
                listener.onReady();
            }

            @Override
            public void onFail(String message) {
                listener.onError(new Exception(message));
            }
        }, "order_no", Uri.parse(url).getQueryParameter("order_no"));
    }
}
