/*
 * Wraps a SkuPanel in the bottom dialog and turns its buy and add-to-cart clicks into
 * TokenSyncer.fetch requests carrying the goods alias and the matched SKU id. setData must be
 * called before show(mode), since the panel draws nothing without goods. Each click dismisses and
 * reports at once, before the reply arrives on the main thread. The reply then navigates, updates
 * the cart count or shows a toast.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

import org.json.JSONObject;

/**
 * The goods page's SKU dialog. Buy creates the order and opens its paid page through the router;
 * add-to-cart adds it to the cart ("cartCount" event). Both then report BUTTON_POSITIVE; closing
 * reports BUTTON_NEGATIVE.
 */
public class SkuDialog extends SkuDialogs implements OnBuyOrAddCartClickListener {
    /**
     * Assigned by onCreateContentView while the superclass constructor runs, so it must have no
     * initializer; one would reset it to null after super returns.
     */
    private SkuPanel panel;
    private DialogListener listener;
    private PageLoader router;
    private GoodsDetailModel goods;
    private SkuState state;
    private int mode = 3;

    public SkuDialog(Context context) {
        super(context);
        // Both a back-press cancel and the panel's close button, which calls cancel(), end up
        // here.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                report(BUTTON_NEGATIVE);
            }
        });
    }

    @Override
    protected View onCreateContentView(Context context, ViewGroup parent) {
        panel = new SkuPanel(context);
        panel.setPanelColor(Color.WHITE);
        // The dialog itself is the close target, so the panel's close goes through cancel and the
        // listener above.
        panel.setOnCloseListener(this);
        panel.setOnBuyOrAddCartClickListener(this);
        return panel;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setPageRouter(PageLoader router) {
        this.router = router;
    }

    public void setData(GoodsDetailModel goods, DetailPriceInfo info, SkuState state, PriceCalculator calculator, boolean singleGoods) {
        this.goods = goods;
        this.state = state;
        panel.setData(goods, info, state, calculator, singleGoods);
    }

    public void show(int mode) {
        // Kept so refresh() rebuilds with the same buttons.
        this.mode = mode;
        panel.refresh(mode);
        show();
    }

    public void refresh() {
        panel.refresh(mode);
    }

    public SkuState.Item getMatchSkuItem() {
        return state.getMatchItem();
    }

    public String[] getUnselectedDimen() {
        return state.getUnselectedDimen();
    }

    public String getSelectedDesc() {
        return state.getSelectedDesc();
    }

    @Override
    public void onBuy(String selectedSku) {
        // Sends the alias and the matched item's id, so this relies on the panel calling onBuy
        // only after every dimension has a value.
        TokenSyncer.fetch("trade/create", new TokenSyncer.Reply() {
            @Override
            public void onData(String data) {
                try {
                    // The data is the reply's JSON text; bad JSON lands in onFail and shows a
                    // toast instead of navigating.
                    PageNavigator.open(getContext(), new JSONObject(data).optString("paidUrl"), router);
                } catch (Exception e) {
                    onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }, "alias", goods.getAlias(), "sku_id", String.valueOf(state.getMatchItem().id));
        // Dismissing and reporting happen right away, so BUTTON_POSITIVE says nothing about
        // whether the request succeeded.
        dismiss();
        report(BUTTON_POSITIVE);
    }

    @Override
    public void onAddCart() {
        TokenSyncer.fetch("cart/add", new TokenSyncer.Reply() {
            @Override
            public void onData(String data) {
                GlobalEvents.dispatch(getContext(), "cartCount", data);
                Toast.makeText(getContext(), R.string.yzappsdk_cart_added, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }, "alias", goods.getAlias(), "sku_id", String.valueOf(state.getMatchItem().id));
        dismiss();
        report(BUTTON_POSITIVE);
    }

    private void report(int which) {
        if (listener != null) {
            listener.onDialogClick(this, which);
        }
    }
}
