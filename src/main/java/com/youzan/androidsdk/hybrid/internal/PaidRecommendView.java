/*
 * A vertical list with the recommend heading, then one row per recommended goods showing its title
 * and price in yuan. setData rebuilds the whole list on each call. Tapping a row passes that
 * goods' url to the action listener's onOpenPage, so setListener must be called before rows are
 * tapped.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradePaidModel;

/** 猜你喜欢: the shop's other goods; a tap opens the goods page. */
public class PaidRecommendView extends LinearLayout {
    private PaidListeners.PaidActionListener listener;

    public PaidRecommendView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
    }

    public void setListener(PaidListeners.PaidActionListener listener) {
        this.listener = listener;
    }

    public void setData(TradePaidModel model) {
        removeAllViews();
        Context c = getContext();
        addView(PaidStatusView.text(c, c.getString(R.string.yzappsdk_paid_recommend), 16));
        // With no recommends, only the heading shows.
        if (model.getRecommends() == null) {
            return;
        }
        // The loop variable is final so that each row's click listener keeps its own goods.
        for (final TradePaidModel.Goods g : model.getRecommends()) {
            TextView row = PaidStatusView.text(c, g.title + "  " + PriceCalculator.yuan(g.price), 14);
            // Adds vertical padding only, separating the rows.
            row.setPadding(0, ScrollCompat.DimensionUtil.dpToPx(6), 0, ScrollCompat.DimensionUtil.dpToPx(6));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOpenPage(g.url);
                }
            });
            addView(row);
        }
    }
}
