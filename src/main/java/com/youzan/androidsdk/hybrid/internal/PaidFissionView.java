/*
 * A dialog holding a vertical column with the fission offer's title and a button; setData rebuilds
 * the column from a paid result. Tapping the button closes the dialog and opens the fission url
 * through the router, or with the system when no router is set.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradePaidModel;

/** The share-for-coupons (fission) offer, shown as its own dialog. */
public class PaidFissionView extends Dialog {
    /**
     * Read at tap time, so it can be set after setData.
     */
    private PageLoader router;
    private final LinearLayout content;

    public PaidFissionView(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int p = ScrollCompat.DimensionUtil.dpToPx(16);
        content.setPadding(p, p, p, p);
        setContentView(content);
    }

    public void setPageRouter(PageLoader router) {
        this.router = router;
    }

    public void setData(final TradePaidModel model) {
        // Clears earlier content so that setData can be called again.
        content.removeAllViews();
        Context c = getContext();
        content.addView(PaidStatusView.text(c, model.getFissionExt().title, 16));
        content.addView(PaidStatusView.button(c, R.string.yzappsdk_paid_fission_go, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before navigating; PageNavigator ignores an empty url, so in
                // that case the tap only closes the dialog.
                dismiss();
                PageNavigator.open(getContext(), model.getFissionExt().url, router);
            }
        }));
    }
}
