/*
 * Each load() fetches trade/list with this page's type and rebuilds the list on the main thread
 * from the reply. A success gives an optional title heading, one row per order and, for no orders,
 * an empty-list note; a failure leaves only the failure message. Rows open their order's detailUrl
 * through PageNavigator with the router.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** One tab of the trade list: the buyer's orders of one type; a tap opens the order's page. */
public class TradeListPage extends ScrollView {
    private final String type;
    private final LinearLayout list;
    /**
     * Read when a row is tapped, so it can be set after load.
     */
    private PageLoader router;
    private String title;

    public TradeListPage(Context context, String type) {
        super(context);
        this.type = type;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int p = ScrollCompat.DimensionUtil.dpToPx(12);
        list.setPadding(p, p, p, p);
        addView(list);
    }

    public void setPageRouter(PageLoader router) {
        this.router = router;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void load() {
        TokenSyncer.fetch("trade/list", new TokenSyncer.Reply() {
            @Override
            public void onData(String data) {
                Context c = getContext();
                // Clears earlier rows so repeated loads don't stack.
                list.removeAllViews();
                if (!TextUtils.isEmpty(title)) {
                    list.addView(PaidStatusView.text(c, title, 16));
                }
                try {
                    // The data must be JSON array text; anything else throws and goes to onFail.
                    JSONArray orders = new JSONArray(data);
                    for (int i = 0; i < orders.length(); i++) {
                        final JSONObject o = orders.getJSONObject(i);
                        // payment is in cents: 2590 shows as ¥25.90, and a missing payment as
                        // ¥0.00.
                        TextView row = PaidStatusView.text(c, o.optString("title") + "  " + PriceCalculator.yuan(o.optLong("payment"))
                                + "  " + o.optString("statusText"), 14);
                        row.setPadding(0, ScrollCompat.DimensionUtil.dpToPx(8), 0, ScrollCompat.DimensionUtil.dpToPx(8));
                        row.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // o is final so the handler opens this row's own order.
                                PageNavigator.open(getContext(), o.optString("detailUrl"), router);
                            }
                        });
                        list.addView(row);
                    }
                    if (orders.length() == 0) {
                        list.addView(PaidStatusView.text(c, c.getString(R.string.yzappsdk_trade_list_empty), 14));
                    }
                } catch (Exception e) {
                    // onFail clears any rows already added before the message shows.
                    onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String message) {
                list.removeAllViews();
                // The message may be empty text when the server sent none.
                list.addView(PaidStatusView.text(getContext(), message, 14));
            }
        }, "type", type);
    }
}
