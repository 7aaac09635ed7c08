/*
 * Shows a goods detail page as a native view: a scrollable SKU form and a reviews or
 * picture-detail footer sit in a switch panel above a fixed bottom bar. load hands the URL to a
 * DetailPageLoader, which calls back onDetailLoaded. That callback stores the goods data, binds it
 * into the bottom bar, form, footer and SKU dialog, and then sets loaded. Touches are dropped
 * until loaded is set, and the click, switch, menu and dialog listeners are attached only in
 * onReady. Bottom bar clicks either open the SKU dialog or navigate through the page router, and
 * dialog results are written back into the form.
 */
package com.youzan.androidsdk.hybrid.business.detail.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.account.Shop;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.CopyMenu;
import com.youzan.androidsdk.hybrid.internal.DetailBottomBar;
import com.youzan.androidsdk.hybrid.internal.DetailFooterView;
import com.youzan.androidsdk.hybrid.internal.DetailFrame;
import com.youzan.androidsdk.hybrid.internal.DetailPageLoader;
import com.youzan.androidsdk.hybrid.internal.DetailPriceInfo;
import com.youzan.androidsdk.hybrid.internal.DetailSwitchLayout;
import com.youzan.androidsdk.hybrid.internal.GlobalEvents;
import com.youzan.androidsdk.hybrid.internal.NativePage;
import com.youzan.androidsdk.hybrid.internal.PageLifecycle;
import com.youzan.androidsdk.hybrid.internal.PageLoader;
import com.youzan.androidsdk.hybrid.internal.PageNavigator;
import com.youzan.androidsdk.hybrid.internal.PriceCalculator;
import com.youzan.androidsdk.hybrid.internal.ScrollCompat;
import com.youzan.androidsdk.hybrid.internal.ScrollCompat.ViewIdFactory;
import com.youzan.androidsdk.hybrid.internal.SkuDialog;
import com.youzan.androidsdk.hybrid.internal.SkuDialogs;
import com.youzan.androidsdk.hybrid.internal.SkuFormView;
import com.youzan.androidsdk.hybrid.internal.SkuState;
import com.youzan.androidsdk.hybrid.internal.TokenSyncer;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdk.model.shop.ShopBasicModel;
import com.youzan.androidsdk.model.shop.ShopStatusModel;
import com.youzan.androidsdk.model.ump.PromotionModel;

import java.util.Set;

/**
 * <p>商品详情</p>
 */
public final class DetailMainView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, NativePage, PageLifecycle, CopyMenu.CopyMenuListener, SkuDialogs.DialogListener, DetailSwitchLayout.SwitchListener, TokenSyncer.TokenListener {

    // region 面板

    private DetailBottomBar bottomBar;      // 底部栏

    private SkuFormView skuForm;            // 商品详情

    private SkuDialog skuDialog;            // 多规格选择弹层

    private CopyMenu copyMenu;              // 长按菜单

    private ScrollView scrollView;          // 商品详情滚动布局

    private DetailFooterView footerView;    // 评价/图文详情

    private DetailSwitchLayout switchLayout;// 评价滚动视图面板

    // endregion

    private boolean loaded = false;                  // 页面是否加载完成
    /**
     * Set once and never cleared, so reviews are fetched at most once for the life of this view.
     */
    private boolean reviewsShown = false;            // 评价面板是否展示

    /**
     * Used only by showPresent; until setDetailFrame is called it stays null and present URLs are
     * ignored.
     */
    private DetailFrame detailFrame;            // 超级礼物的block

    private DetailPageLoader pageLoader;         // 用于加载商品详情的数据

    private GoodsDetailModel goodsDetail;       // 商品详情数据
    private PageLoader pageRouter;              // 页面跳转Router
    private GoodsShareModel shareModel;         // 分享数据
    private String title = "";                // 商品详情页标题
    /**
     * Stays 0 until onDetailLoaded copies the id from the goods data.
     */
    private long numIid = 0;                    // 商品的数字id
    /**
     * Set only on the non-present path of load, and returned by getAlias.
     */
    private String mAlias;                // 商品详情的alias可以通过参数传递过来

    private String pullDownText;
    private String pullUpText;

    /**
     * Static, so each new instance rebuilds it from resources and replaces the array every
     * instance shares; its order must match the indices handled in onMenuItemClick.
     */
    public static String[] menuItems;

    public DetailMainView(Context context) {
        super(context);
        init(context);
    }

    public DetailMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters: initData creates the menu texts that initViews hands to copyMenu, and
     * initLayouts relies on the view ids assigned in initViews.
     */
    private void init(Context context) {
        initData(context);
        initViews(context);
        initLayouts(context);
    }

    private void initData(Context context) {
        menuItems = new String[]{getResources().getString(R.string.yzappsdk_popup_copy_goods_title),
                getResources().getString(R.string.yzappsdk_popup_copy_goods_url),
                getResources().getString(R.string.yzappsdk_popup_share)};

        pullDownText = getResources().getString(R.string.yzappsdk_basic_pull_down);
        pullUpText = getResources().getString(R.string.yzappsdk_basic_pull_up);

        // The loader gets this view as its callback target and reports back through onDetailLoaded
        // or onError.
        pageLoader = new DetailPageLoader(this);
    }

    private void initViews(Context context) {
        bottomBar = new DetailBottomBar(context);
        // Generated ids are needed because initLayouts positions the switch panel with
        // RelativeLayout.ABOVE against the bottom bar's id.
        bottomBar.setId(ViewIdFactory.generateViewId());
        bottomBar.setBackgroundColor(Color.WHITE);

        switchLayout = new DetailSwitchLayout(context);
        switchLayout.setId(ViewIdFactory.generateViewId());

        scrollView = new ScrollView(context);
        scrollView.setId(ViewIdFactory.generateViewId());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        skuForm = new SkuFormView(context);
        skuForm.setId(ViewIdFactory.generateViewId());
        // Unlike the other listeners, the form listener is registered at construction rather than
        // in onReady.
        skuForm.setOnSkuFormListener(this);

        footerView = new DetailFooterView(context);
        footerView.setId(ViewIdFactory.generateViewId());

        skuDialog = new SkuDialog(getContext());

        copyMenu = new CopyMenu(context);
        copyMenu.setData(menuItems);
    }

    private void initLayouts(Context context) {
        LayoutParams switchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The switch panel fills the height left above the bottom bar, which is pinned to the
        // parent bottom with wrap-content height.
        switchParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());

        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setLayoutParams(bottomParams);

        ViewGroup.LayoutParams scrollParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollParams);

        ViewGroup.LayoutParams skuParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        skuForm.setLayoutParams(skuParams);
        // The form is the ScrollView's single child, and its wrap-content height is what lets long
        // details scroll.
        scrollView.addView(skuForm);

        switchLayout.setLayoutParams(switchParams);
        // The scroll view is added before the footer, making it the switch layout's first child.
        switchLayout.addView(scrollView);
        switchLayout.addView(footerView);

        addView(bottomBar);
        addView(switchLayout);
    }

    /**
     * Called only from onReady, so until then bottom bar clicks, panel switches, copy menu choices
     * and dialog results are not routed to this view.
     */
    private void bindListeners() {

        switchLayout.setOnSwitchListener(this);

        bottomBar.setOnClickGoService(this);
        bottomBar.setOnClickAddCart(this);
        bottomBar.setOnClickBuyGoods(this);
        bottomBar.setOnClickGoShop(this);
        bottomBar.setOnClickGoCart(this);

        GlobalEvents.subscribe(bottomBar);

        copyMenu.setOnItemClickListener(this);

        skuDialog.setListener(this);
    }

    // region Click listeners

    @Override
    public void onClick(View v) {
        // All three SKU entry points open the same dialog and differ only by the mode passed: 2
        // from add-to-cart, 1 from buy, and 3 from the selection row in the form.
        if (v == bottomBar.getAddCartView()) {
            skuDialog.show(2);
        } else if (v == bottomBar.getBuyGoodsView()) {
            skuDialog.show(1);
        } else if (v == skuForm.getSelectionForm()) {
            skuDialog.show(3);
        } else if (v == bottomBar.getGoCartView()) {
            // The cart URL is built by appending the shop's sid to the cart path.
            PageNavigator.open(getContext(), "https://h5.shop.example/v2/cart/" + Shop.getSid(), getPageRouter());
        } else if (v == bottomBar.getGoShopTv()) {
            PageNavigator.open(getContext(), Shop.getShopUrl(), getPageRouter());
        } else if (v == bottomBar.getStatusView()) {
            // The status view opens the same shop page as the shop button.
            PageNavigator.open(getContext(), Shop.getShopUrl(), getPageRouter());
        } else if (v == bottomBar.getGoServiceTv()) {
            // The service chat link embeds the alias from the loaded goods detail, so it depends
            // on onDetailLoaded having run.
            PageNavigator.open(getContext(), String.format("%s?c=wsc&v=2&kdt_id=1&type=goods&alias=%s", "https://h5.shop.example/v2/im", goodsDetail.getAlias()), getPageRouter());
        }
    }

    @Override
    public void onDialogClick(Dialog dialog, int which) {
        if (dialog == skuDialog) {

            skuDialog.getMatchSkuItem();
            String[] unselectedDimen = skuDialog.getUnselectedDimen();

            // The positive button, or any dimension still unselected, writes the unselected
            // dimension names into the form. For example, positive with {"size"} unselected shows
            // that prompt. Only a non-positive press with nothing unselected (null or empty array)
            // takes the inner branch, where the negative button writes the selected description.
            // Any other button with everything chosen leaves the form unchanged.
            if (which != DialogInterface.BUTTON_POSITIVE && (unselectedDimen == null || unselectedDimen.length <= 0)) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    skuForm.setSkuFormData(skuDialog.getSelectedDesc());
                }
            } else {
                skuForm.setSkuFormData(unselectedDimen);
            }
        }
    }

    @Override
    public void onSwitch(boolean isReviewsShown) {
        // The divider shows the pull-up text while reviews are shown and the pull-down text
        // otherwise.
        skuForm.setDividingDesc(isReviewsShown ? pullUpText : pullDownText);

        // Only the first switch to reviews triggers loadReviews; later switches just change the
        // divider text.
        if (!reviewsShown && isReviewsShown) {
            reviewsShown = true;
            footerView.loadReviews();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        // Only the goods title opens the copy menu; returning false for other views leaves the
        // long press unconsumed.
        if (v == skuForm.getGoodsTitleView()) {
            copyMenu.show(v);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onMenuItemClick(View view, int index, String data) {
        // The indices follow the menuItems order: copy title, copy share URL, share.
        switch (index) {
            case 0:
                WebUtil.copyText(getContext(), goodsDetail.getTitle());
                break;
            case 1:
                WebUtil.copyText(getContext(), goodsDetail.getShareUrl());
                break;
            case 2:
                sharePage();
                break;
            default:
        }
    }

    // endregion

    @Override
    public boolean canScrollVertically(int direction) {
        return ScrollCompat.ViewIdFactory.canScrollVertically(this, direction);
    }

    @Override
    public int getPageType() {
        return 17;
    }

    @Override
    public void sharePage() {
        // The share model is serialized to JSON and sent as a "returnShareData" event.
        GlobalEvents.dispatch(getContext(), "returnShareData", buildShareModel().toJson());
    }

    private GoodsShareModel buildShareModel() {
        // Built on the first call after goods data exists and reused afterwards, so it keeps the
        // title, picture and link of the goods detail loaded at that moment.
        if (shareModel == null && goodsDetail != null) {
            shareModel = new GoodsShareModel();
            shareModel.setDesc(goodsDetail.getTitle());
            shareModel.setImgUrl(goodsDetail.getPicUrl());
            shareModel.setTitle(goodsDetail.getTitle());
            shareModel.setLink(goodsDetail.getShareUrl());
            shareModel.setTimeLineTitle(goodsDetail.getTitle());
        }

        return shareModel;
    }

    @Override
    public boolean receiveFile(int reqCode, Intent data) {
        // The event name carries the request code, for example reqCode 5 gives "showFileChooser5",
        // and its payload is the intent's data URI as a string.
        return GlobalEvents.dispatch(getContext(), "showFileChooser" + String.valueOf(reqCode), data.getDataString());
    }

    @Override
    public void setPageRouter(PageLoader router) {
        this.pageRouter = router;
        // The router is passed down so footer and SKU dialog navigation go through the same router
        // as this view.
        footerView.setPageRouter(router);
        skuDialog.setPageRouter(router);
    }

    @Override
    public PageLoader getPageRouter() {
        return pageRouter;
    }

    public void load(String url, String alias) {
        Uri uri = Uri.parse(url);
        Set<String> params = uri.getQueryParameterNames();

        // A URL whose query has a "present" parameter, with any value, goes to the detail frame
        // instead of loading, and the alias is not stored.
        if (params.contains("present")) {
            showPresent(url);
        } else {
            this.mAlias = alias;
            // The URL is kept in the loader, so reload can restart it without arguments.
            pageLoader.setUrl(url);
            pageLoader.start();
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void sync(YouzanToken token) {
        // Before the first successful load a token change reloads the whole page; after it, only
        // the SKU dialog state is refreshed.
        if (!loaded) {
            reload();
        } else {
            skuDialog.refresh();
        }
    }

    /**
     * 刷新SKU状态
     */
    public void refreshSku() {
        skuDialog.refresh();
    }

    @Override
    public void reload() {
        pageLoader.start();
    }

    @Override
    public void showPresent(String url) {
        if (detailFrame != null)
            detailFrame.present(url);
    }

    // region Data loader listeners

    @Override
    public void onDetailLoaded(GoodsDetailModel goodsDetail, PromotionModel promotion, ShopStatusModel statusModel, ShopBasicModel shopBasic, SkuState skuState) {
        // Stored first because the share model, copy menu and service link all read this field
        // later.
        this.goodsDetail = goodsDetail;
        numIid = goodsDetail.getNumIid();
        title = this.goodsDetail.getTitle();

        // Prices are calculated from goods and promotion, the SKU info is then set, and the result
        // is wrapped in a DetailPriceInfo that the form and the dialog share together with the
        // calculator.
        PriceCalculator calculator = new PriceCalculator();
        calculator.calculate(goodsDetail, promotion);

        calculator.setSku(skuState.getSkuInfo());

        DetailPriceInfo priceInfo = new DetailPriceInfo();
        priceInfo.bindData(goodsDetail, calculator.getResult());

        // The bottom bar and the SKU dialog both receive the negation of isSetShoppingCart.
        bottomBar.bindData(shopBasic.getSid(), goodsDetail, !statusModel.isSetShoppingCart());

        // 商品数据
        skuForm.bindData(goodsDetail, statusModel, priceInfo, skuState, calculator);
        skuForm.setOnTitlePressedListener(this);

        // 评价数据
        footerView.bindData(goodsDetail.getDesc(), statusModel.isSetCustomerReviews(), shopBasic.getSid(), goodsDetail.getNumIid());

        // 多规格选择
        skuDialog.setData(this.goodsDetail, priceInfo, skuState, calculator, !statusModel.isSetShoppingCart());

        // Set last, so touches stay blocked if any binding above throws.
        loaded = true;
    }

    @Override
    public void onError(String s) {
        // The loader's message is wrapped in an IllegalStateException; this requires setPageRouter
        // to have been called.
        this.getPageRouter().showError(getContext(), new IllegalStateException(s));
    }

    // endregion

    @Override
    public long getNumIid() {
        return this.numIid;
    }

    @Override
    public String getAlias() {
        return this.mAlias;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Until loaded, this returns false without dispatching, so children receive no touches and
        // the gesture is not consumed.
        return loaded && super.dispatchTouchEvent(ev);
    }

    @Override
    public void onReady() {
        // Listeners are bound before "webReady" is announced.
        bindListeners();
        GlobalEvents.notifyEvent(getContext(), "webReady");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The SKU dialog is dismissed when the view leaves the window so it does not stay on
        // screen without its host page.
        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.dismiss();
        }
    }

    public void setDetailFrame(DetailFrame detailFrame) {
        this.detailFrame = detailFrame;
    }
}
