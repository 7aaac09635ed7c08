/*
 * Builds the paid page's status block from a paid result: a heading, the order title with its
 * payment in yuan, the order number, and a row of actions. Check-order and refresh are always
 * added, and share is added only when the model allows it. The actions call the PaidActionListener
 * from setListener, which is read at tap time. The static text and button helpers are also used by
 * the other goods and paid views to make plain text views and centred, padded buttons.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradePaidModel;

/** The paid page's status block: state, order, and its actions (order, share, refresh). */
public class PaidStatusView extends LinearLayout {
    private PaidListeners.PaidActionListener listener;
    /**
     * Stored by setPageRouter; the actions in setData go through the listener, not this router.
     */
    private PageLoader router;

    public PaidStatusView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        int p = ScrollCompat.DimensionUtil.dpToPx(12);
        setPadding(p, p, p, p);
    }

    public void setListener(PaidListeners.PaidActionListener listener) {
        this.listener = listener;
    }

    public void setPageRouter(PageLoader router) {
        this.router = router;
    }

    public void setData(final TradePaidModel model) {
        // Clears the old rows so that a refresh rebuilds the block from scratch.
        removeAllViews();
        final TradePaidModel.Order order = model.getOrder();
        Context c = getContext();
        // The heading is a fixed string; this method does not read the order's status.
        TextView status = text(c, c.getString(R.string.yzappsdk_paid_success), 18);
        addView(status);
        addView(text(c, order.title + "  " + PriceCalculator.yuan(order.payment), 14));
        // The label string is followed directly by the order number.
        addView(text(c, c.getString(R.string.yzappsdk_paid_order_no) + order.orderNo, 12));
        LinearLayout actions = new LinearLayout(c);
        addView(actions);
        actions.addView(button(c, R.string.yzappsdk_check_order, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail url is read from the order at tap time.
                listener.onOpenUrl(order.getDetailUrl());
            }
        }));
        if (model.isAllowShare()) {
            actions.addView(button(c, R.string.yzappsdk_popup_share, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShare();
                }
            }));
        }
        actions.addView(button(c, R.string.yzappsdk_paid_refresh, new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetry();
            }
        }));
    }

    /**
     * A single-argument setTextSize takes sp units; the text colour comes from the normal text
     * colour resource.
     */
    static TextView text(Context c, String s, int sp) {
        TextView tv = new TextView(c);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(c.getResources().getColor(R.color.yzappsdk_text_normal));
        return tv;
    }

    /**
     * Starts from text at 14sp, then adds 8dp padding, centring and the dark red colour. l may be
     * null, as DetailBottomBar passes, which leaves the view without a handler.
     */
    static TextView button(Context c, int textId, OnClickListener l) {
        TextView tv = text(c, c.getString(textId), 14);
        int p = ScrollCompat.DimensionUtil.dpToPx(8);
        tv.setPadding(p, p, p, p);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(c.getResources().getColor(R.color.yzappsdk_dark_red));
        tv.setOnClickListener(l);
        return tv;
    }
}
