/*
 * Shows a payment result page as a vertical stack of native modules. load passes a non-empty URL
 * to a PaidLoader, which reports back through onData or onError. onData rebuilds the children from
 * the TradePaidModel: a paid order gets status, recommendations and optional gift modules, and an
 * unpaid or failed one gets a failure layout with an order link. The modules call back through the
 * action listener methods, which open URLs through the shared page router, share or reload.
 */
package com.youzan.androidsdk.hybrid.business.paid.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.account.Shop;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.GlobalEvents;
import com.youzan.androidsdk.hybrid.internal.NativePage;
import com.youzan.androidsdk.hybrid.internal.PageLifecycle;
import com.youzan.androidsdk.hybrid.internal.PageLoader;
import com.youzan.androidsdk.hybrid.internal.PageNavigator;
import com.youzan.androidsdk.hybrid.internal.PaidChecker;
import com.youzan.androidsdk.hybrid.internal.PaidFissionView;
import com.youzan.androidsdk.hybrid.internal.PaidListeners;
import com.youzan.androidsdk.hybrid.internal.PaidLoader;
import com.youzan.androidsdk.hybrid.internal.PaidPromotionView;
import com.youzan.androidsdk.hybrid.internal.PaidRecommendView;
import com.youzan.androidsdk.hybrid.internal.PaidStatusView;
import com.youzan.androidsdk.hybrid.internal.ScrollCompat;
import com.youzan.androidsdk.model.trade.TradePaidModel;

/**
 * <p>支付结果页</p>
 */
public final class PaidMainView extends LinearLayout implements PaidListeners.PaidDataListener, PaidListeners.PaidActionListener, NativePage, PageLifecycle {
    /**
     * Replaced by every onData call, even with null, and read by sharePage.
     */
    private TradePaidModel paidModel;   // 支付结果/订单信息

    private PaidLoader loader;              // 数据加载类

    // region 支付结果页的模块UI

    private PaidStatusView statusView;      // 支付结果显示框
    private PaidRecommendView recommendView; // 猜你喜欢模块
    private PaidPromotionView promotionView; // 交易超级礼物
    /**
     * Unlike the other modules it is never added as a child; onData displays it through its own
     * show().
     */
    private PaidFissionView fissionView;

    // endregion

    private View failedView;        // 未支付跳转失败 -> {查看未支付的订单}
    private PageLoader pageRouter;      // 打开跳转页面的工具类

    public PaidMainView(Context context) {
        super(context);
        init(context);
    }

    public PaidMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaidMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initData(context);
        initViews(context);
        initLayouts(context);
    }

    private void initData(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The loader gets this view as its callback target for onData and onError.
        this.loader = new PaidLoader(this);
    }

    private void initViews(Context context) {
        statusView = new PaidStatusView(context);
        promotionView = new PaidPromotionView(context);
        recommendView = new PaidRecommendView(context);

        // Inflated with attachToRoot false, so it gets this layout's params type but stays
        // detached until onData adds it.
        failedView = LayoutInflater.from(context).inflate(R.layout.yzappsdk_layout_paid_failed, this, false);

        fissionView = new PaidFissionView(context);
    }

    private void initLayouts(Context context) {
        // 10dp is converted to pixels once and used as the gap above recommendations and below the
        // promotion module.
        int padding = ScrollCompat.DimensionUtil.dpToPx(10);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        statusView.setLayoutParams(params);
        statusView.setListener(this);

        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, padding, 0, 0);
        recommendView.setLayoutParams(params);
        recommendView.setListener(this);

        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, padding);
        promotionView.setLayoutParams(params);

        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Fills the whole page, since it is shown alone.
        failedView.setLayoutParams(params);
    }

    @Override
    public void setPageRouter(PageLoader router) {
        this.pageRouter = router;
        this.statusView.setPageRouter(router);
        this.promotionView.setPageRouter(router);
        this.fissionView.setPageRouter(router);
    }

    @Override
    public PageLoader getPageRouter() {
        return pageRouter;
    }

    public void load(String url) {
        // A null or empty URL is ignored and nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            loader.setUrl(url);
            loader.start();
        }
    }

    @Override
    public int getPageType() {
        return 19;
    }

    @Override
    public void sharePage() {
        // Shares only when a model is loaded, allows sharing and carries share data; otherwise no
        // event is dispatched.
        if (this.paidModel != null && this.paidModel.isAllowShare() && this.paidModel.getShare() != null) {
            GlobalEvents.dispatch(getContext(), "returnShareData", this.paidModel.getShare().toJson());
        }
    }

    @Override
    public boolean receiveFile(int reqCode, Intent data) {
        return false;
    }

    @Override
    public String getTitle() {
        String shopName = Shop.getShopName();
        // Falls back to the resource title when the shop name is null or empty.
        return TextUtils.isEmpty(shopName) ? getContext().getString(R.string.yzappsdk_trade_paid_title) : shopName;
    }

    @Override
    public void sync(YouzanToken token) {
        // Every token sync refetches, using the URL from the last load.
        this.reload();
    }

    @Override
    public void reload() {
        this.loader.start();
    }

    @Override
    public void onReady() {
        GlobalEvents.notifyEvent(this.getContext(), "webReady");
    }

    @Override
    public void onData(final TradePaidModel model) {
        this.paidModel = model;

        // A missing model or order keeps the current children, although the model field has
        // already been overwritten.
        if (this.paidModel == null || this.paidModel.getOrder() == null) return;
        // Clearing first keeps repeated loads from stacking modules.
        removeAllViews();

        // A paid order shows status and recommendations. PaidChecker reporting unpaid or failed
        // shows failedView with its order link.
        if (!PaidChecker.isUnpaid(this.paidModel) && !PaidChecker.isFailed(this.paidModel)) {

            this.statusView.setData(this.paidModel);
            this.recommendView.setData(this.paidModel);

            addView(this.statusView);
            addView(this.recommendView);

            // 礼物
            if (this.paidModel.getPaidPromotionExt() != null && this.paidModel.isPaidPromotion()) {
                this.promotionView.setData(this.paidModel);
                addView(this.promotionView);
            }

            if (this.paidModel.getFissionExt() != null && this.paidModel.isHasFission()) {
                this.fissionView.setData(this.paidModel);
                this.fissionView.show();
            }
        } else {
            addView(failedView);
            // The listener is reattached on each failing onData and reads the captured model;
            // nothing opens when the detail URL is null.
            failedView.findViewById(R.id.yzappsdk_check_order).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getOrder().getDetailUrl() != null) {
                        PageNavigator.open(getContext(), model.getOrder().getDetailUrl(), getPageRouter());
                    }
                }
            });
        }
    }

    @Override
    public void onError(Exception e) {
        // The loader's error message is shown as a short toast.
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOpenUrl(String url) {
        PageNavigator.open(getContext(), url, this.getPageRouter());
    }

    @Override
    public void onShare() {
        this.sharePage();
    }

    @Override
    public void onOpenPage(String url) {
        PageNavigator.open(this.getContext(), url, this.getPageRouter());
    }

    @Override
    public void onRetry() {
        this.reload();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Always false, so this view reports that it cannot scroll vertically in either direction.
        return false;
    }
}
