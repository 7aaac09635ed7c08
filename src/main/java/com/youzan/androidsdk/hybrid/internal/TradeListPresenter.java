/*
 * Asks TokenSyncer for the trade bind status when start runs, and turns the reply into the view's
 * bind-reminder visibility.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

import org.json.JSONObject;

/** Asks the shop whether the buyer's account is bound; the bind reminder shows when it is not. */
public class TradeListPresenter implements TradeListContract.Presenter {
    private final TradeListContract.MainView view;

    public TradeListPresenter(TradeListContract.MainView view) {
        this.view = view;
    }

    @Override
    public void start(Context context) {
        TokenSyncer.fetch("trade/bindStatus", new TokenSyncer.Reply() {
            @Override
            public void onData(String data) {
                try {
                    // optBoolean gives false when "bound" is missing. So {"bound":true} hides the
                    // reminder, while {} or a reply that is not JSON (through the catch) shows it.
                    view.setBindReminderVisible(!new JSONObject(data).optBoolean("bound"));
                } catch (Exception e) {
                    view.setBindReminderVisible(true);
                }
            }

            @Override
            public void onFail(String message) {
            }
        });
    }
}
