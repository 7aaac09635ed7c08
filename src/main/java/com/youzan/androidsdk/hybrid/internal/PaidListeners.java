package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.trade.TradePaidModel;

/** The paid page's data and its modules' actions. */
public interface PaidListeners {
    interface PaidDataListener {
        void onData(TradePaidModel model);

        void onError(Exception e);

        /** after onData */
        void onReady();
    }

    interface PaidActionListener {
        void onOpenUrl(String url);

        void onShare();

        void onOpenPage(String url);

        void onRetry();
    }
}
