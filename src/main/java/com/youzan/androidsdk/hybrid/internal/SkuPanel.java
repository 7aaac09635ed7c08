/*
 * Rebuilds its whole view tree on every refresh(mode) from the data given by setData. The tree
 * holds a head with the title and close, the price and stock of the matched item or else the page
 * price, one row of tappable values per dimension, and the buttons for the mode. Tapping a value
 * toggles it in the shared SkuState and refreshes again, so price and highlights follow the
 * choice. Buy and add-to-cart reach the listener only after chosen() finds every dimension set.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

/**
 * The SKU chooser: title, price of the choice, a row of values per dimension, and the buttons of
 * the mode: 1 buy, 2 add to cart, 3 both (buy only when the shop has no cart).
 */
public class SkuPanel extends LinearLayout {
    private GoodsDetailModel goods;
    private DetailPriceInfo info;
    private SkuState state;
    private PriceCalculator calculator;
    private boolean singleGoods;
    /**
     * Kept so value taps can refresh with the mode last shown.
     */
    private int mode = 3;
    private DialogInterface closer;
    private OnBuyOrAddCartClickListener listener;

    public SkuPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int p = ScrollCompat.DimensionUtil.dpToPx(12);
        setPadding(p, p, p, p);
    }

    public void setPanelColor(int color) {
        setBackgroundColor(color);
    }

    public void setOnCloseListener(DialogInterface closer) {
        this.closer = closer;
    }

    public void setOnBuyOrAddCartClickListener(OnBuyOrAddCartClickListener listener) {
        this.listener = listener;
    }

    public void setData(GoodsDetailModel goods, DetailPriceInfo info, SkuState state, PriceCalculator calculator, boolean singleGoods) {
        this.goods = goods;
        this.info = info;
        this.state = state;
        this.calculator = calculator;
        this.singleGoods = singleGoods;
    }

    public void refresh(int mode) {
        this.mode = mode;
        removeAllViews();
        // Without setData the panel stays empty; once goods is set, state, info and calculator are
        // read below.
        if (goods == null) {
            return;
        }
        final Context c = getContext();
        LinearLayout head = new LinearLayout(c);
        TextView title = PaidStatusView.text(c, goods.getTitle(), 16);
        head.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView close = PaidStatusView.text(c, "×", 20);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // closer must be set before this tap; SkuDialog passes itself.
                closer.cancel();
            }
        });
        head.addView(close);
        addView(head);
        SkuState.Item item = state.getMatchItem();
        // With no match the page's price text is shown. With a match it shows the discounted price
        // and then the stock; 12900 cents at discount 80 gives 10320, shown as ¥103.20.
        addView(PaidStatusView.text(c, item == null ? info.getPrice()
                : PriceCalculator.yuan(calculator.apply(item.price)) + "  " + c.getString(R.string.yzappsdk_sku_stock, item.stock), 16));
        for (int d = 0; d < state.getSkuInfo().tree.size(); d++) {
            SkuState.Dim dim = state.getSkuInfo().tree.get(d);
            addView(PaidStatusView.text(c, dim.k, 13));
            LinearLayout row = new LinearLayout(c);
            for (int i = 0; i < dim.v.size(); i++) {
                // Final copies so each click handler keeps its own dimension and value index.
                final int dd = d;
                final int ii = i;
                TextView value = PaidStatusView.text(c, dim.v.get(i), 14);
                int p = ScrollCompat.DimensionUtil.dpToPx(8);
                value.setPadding(p, p / 2, p, p / 2);
                // The chosen value gets the dark red background and the others light grey.
                value.setBackgroundColor(state.getSelected(d) == i ? c.getResources().getColor(R.color.yzappsdk_dark_red) : 0xfff0f0f0);
                value.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        state.select(dd, ii);
                        // Redraws everything so highlights, price and stock follow the toggled
                        // choice.
                        refresh(SkuPanel.this.mode);
                    }
                });
                row.addView(value);
            }
            addView(row);
        }
        LinearLayout buttons = new LinearLayout(c);
        // Mode 1 drops add to cart and mode 2 drops buy. singleGoods drops add to cart and keeps
        // buy in every mode, so mode 2 with singleGoods shows buy alone.
        if (mode != 1 && !singleGoods) {
            buttons.addView(PaidStatusView.button(c, R.string.yzappsdk_sku_add_cart, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chosen()) {
                        listener.onAddCart();
                    }
                }
            }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (mode != 2 || singleGoods) {
            buttons.addView(PaidStatusView.button(c, R.string.yzappsdk_sku_buy, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chosen()) {
                        // The listener gets the matched item as Gson JSON.
                        listener.onBuy(new Gson().toJson(state.getMatchItem()));
                    }
                }
            }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(buttons);
    }

    /** true when every dimension has a value; else asks for the missing ones */
    private boolean chosen() {
        String[] missing = state.getUnselectedDimen();
        if (missing.length > 0) {
            // Joins the missing dimension names with spaces, e.g. "Color Size", into the same
            // choose text the form row uses.
            Toast.makeText(getContext(), getContext().getString(R.string.yzappsdk_sku_choose, TextUtils.join(" ", missing)), Toast.LENGTH_SHORT).show();
        }
        return missing.length == 0;
    }
}
