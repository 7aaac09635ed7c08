/*
 * Lays out a horizontal bar of tappable cells for the goods page, with weights 1:1:1 for service,
 * shop and cart, 2:2 for add-to-cart and buy, and 4 for the status cell. bindData chooses which of
 * cart, add-to-cart, buy and status are visible and stores the shop id. While the bar is attached
 * to a window it is subscribed to GlobalEvents, and a "cartCount" event for the stored shop
 * rewrites the cart label. Tap handlers are supplied from outside through the setters.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

import org.json.JSONObject;

/** The goods page's bottom bar: service, shop, cart (with its count), add to cart, buy, or the goods' status. */
public class DetailBottomBar extends LinearLayout implements GlobalEvents.Listener {
    private final TextView goService;
    private final TextView goShop;
    private final TextView goCart;
    private final TextView addCart;
    private final TextView buyGoods;
    private final TextView status;
    /**
     * Shop id from the last bindData call; onEvent matches events against it, and it is 0 until
     * bindData runs.
     */
    private long sid;

    public DetailBottomBar(Context context) {
        super(context);
        goService = item(context, R.string.yzappsdk_bar_service, 1f);
        goShop = item(context, R.string.yzappsdk_bar_shop, 1f);
        goCart = item(context, R.string.yzappsdk_bar_cart, 1f);
        addCart = item(context, R.string.yzappsdk_sku_add_cart, 2f);
        buyGoods = item(context, R.string.yzappsdk_sku_buy, 2f);
        // Status has weight 4, equal to add-to-cart plus buy, because it takes their place when
        // the goods are not on sale.
        status = item(context, R.string.yzappsdk_goods_sold_out, 4f);
        buyGoods.setBackgroundColor(getResources().getColor(R.color.yzappsdk_dark_red));
        buyGoods.setTextColor(0xffffffff);
        // Stays hidden until bindData finds the goods not on sale.
        status.setVisibility(GONE);
    }

    /**
     * Each cell gets width 0 and a weight, so the bar's width is shared out by weight; the order
     * of the calls sets the left-to-right order.
     */
    private TextView item(Context c, int text, float weight) {
        // No listener yet; handlers are attached later through the setOnClick methods.
        TextView tv = PaidStatusView.button(c, text, null);
        addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    public void setOnClickGoService(OnClickListener l) {
        goService.setOnClickListener(l);
    }

    public void setOnClickAddCart(OnClickListener l) {
        addCart.setOnClickListener(l);
    }

    public void setOnClickBuyGoods(OnClickListener l) {
        buyGoods.setOnClickListener(l);
        // Status shares the buy handler, so a tap on the sold-out or off-shelf status reaches the
        // same code as buy.
        status.setOnClickListener(l);
    }

    public void setOnClickGoShop(OnClickListener l) {
        goShop.setOnClickListener(l);
    }

    public void setOnClickGoCart(OnClickListener l) {
        goCart.setOnClickListener(l);
    }

    public View getGoServiceTv() {
        return goService;
    }

    public View getGoShopTv() {
        return goShop;
    }

    public View getGoCartView() {
        return goCart;
    }

    public View getAddCartView() {
        return addCart;
    }

    public View getBuyGoodsView() {
        return buyGoods;
    }

    public View getStatusView() {
        return status;
    }

    /** noCart: the shop has no cart, so neither cart entry shows; goods not on sale show their status */
    public void bindData(long sid, GoodsDetailModel goods, boolean noCart) {
        this.sid = sid;
        goCart.setVisibility(noCart ? GONE : VISIBLE);
        // On sale means displayed and stock above 0. Example: displayed with stock 0 gives onSale
        // false, which hides add-to-cart and buy and shows the sold-out text. Goods that are not
        // displayed show the off-shelf text whatever their stock.
        boolean onSale = goods.isDisplay() && goods.getStock() > 0;
        // Add-to-cart needs both a cart and goods on sale; buy depends only on onSale, not on
        // noCart.
        addCart.setVisibility(noCart || !onSale ? GONE : VISIBLE);
        buyGoods.setVisibility(onSale ? VISIBLE : GONE);
        status.setVisibility(onSale ? GONE : VISIBLE);
        status.setText(goods.isDisplay() ? R.string.yzappsdk_goods_sold_out : R.string.yzappsdk_goods_off_shelf);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing on attach and unsubscribing on detach keeps a detached bar out of the static
        // listener list.
        GlobalEvents.subscribe(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GlobalEvents.unsubscribe(this);
    }

    /** "cartCount" {"sid":..,"count":..} of this shop updates the cart entry */
    @Override
    public boolean onEvent(Context context, String name, String data) {
        try {
            // Parsing comes before the name check, so data that is not a JSON object, including
            // null, goes to the catch and the method returns false.
            JSONObject o = new JSONObject(data);
            // optLong gives 0 when sid is missing, so events for another shop are ignored.
            if ("cartCount".equals(name) && o.optLong("sid") == sid) {
                // The count fills the cart label's format string; optInt gives 0 when count is
                // missing.
                goCart.setText(getContext().getString(R.string.yzappsdk_bar_cart_count, o.optInt("count")));
                return true;
            }
        } catch (Exception e) {
            // not a cart event
        }
        return false;
    }
}
