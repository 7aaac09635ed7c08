package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

/** The trade list screen and its presenter. */
public interface TradeListContract {
    interface MainView {
        void setBindReminderVisible(boolean visible);
    }

    interface Presenter {
        void start(Context context);
    }
}
