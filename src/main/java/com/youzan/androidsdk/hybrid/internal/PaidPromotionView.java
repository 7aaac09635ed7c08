/*
 * A padded, tinted text view that shows the paid promotion's title. setData sets the text and a
 * click handler that opens the promotion url through the router, or with the system when no router
 * is set.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.youzan.androidsdk.model.trade.TradePaidModel;

/** The order's gift (paid promotion); a tap opens its page through the router. */
public class PaidPromotionView extends TextView {
    private PageLoader router;

    public PaidPromotionView(Context context) {
        super(context);
        int p = ScrollCompat.DimensionUtil.dpToPx(12);
        setPadding(p, p, p, p);
        setBackgroundColor(0xfffff3e0);
    }

    public void setPageRouter(PageLoader router) {
        this.router = router;
    }

    public void setData(final TradePaidModel model) {
        setText(model.getPaidPromotionExt().title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is read from the model at tap time; an empty url opens nothing.
                PageNavigator.open(getContext(), model.getPaidPromotionExt().url, router);
            }
        });
    }
}
