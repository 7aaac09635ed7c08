package com.youzan.androidsdk.hybrid;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.hybrid.business.detail.main.DetailMainView;
import com.youzan.androidsdk.hybrid.business.paid.main.PaidMainView;
import com.youzan.androidsdk.hybrid.business.tradelist.main.TradeListMainView;
import com.youzan.androidsdk.hybrid.internal.DetailFrame;
import com.youzan.androidsdk.hybrid.internal.NativePage;
import com.youzan.androidsdk.hybrid.internal.PageLifecycle;
import com.youzan.androidsdk.hybrid.internal.PageLoader;
import com.youzan.androidsdk.hybrid.internal.TokenSyncer;

import java.util.List;

/**
 * Container of the shop's pages and their router (PageLoader). {@link #loadUrl(String)} shows:
 * <ul>
 * <li>the goods page of a youzan alias for a path /v2/goods/&lt;alias&gt;, any host:
 * {@code hybrid.loadUrl("https://h5.youzan.com/v2/goods/" + alias)} (DetailMainView);</li>
 * <li>the paid result for /v2/trade/paid?order_no=.. (PaidMainView);</li>
 * <li>the trade list for /v2/trade/list?type=all|topay|tosend|totuan|send|sign[&amp;title=..] (TradeListMainView);</li>
 * <li>any other url in a WebView.</li>
 * </ul>
 * {@link #sync(YouzanToken)} keeps the shop token for the pages' requests and hands it to the shown page.
 */
public class YouzanHybrid extends FrameLayout implements PageLoader, DetailFrame {
    private View page;
    private WebView webView;
    private TextView errorView;

    public YouzanHybrid(Context context) {
        super(context);
    }

    public YouzanHybrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouzanHybrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadUrl(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        List<String> parts = uri.getPathSegments();
        if (path.startsWith("/v2/goods/") && parts.size() == 3) {
            DetailMainView detail = new DetailMainView(getContext());
            detail.setDetailFrame(this);
            show(detail);
            detail.load(url, parts.get(2));
        } else if (path.equals("/v2/trade/paid")) {
            PaidMainView paid = new PaidMainView(getContext());
            show(paid);
            paid.load(url);
        } else if (path.equals("/v2/trade/list")) {
            TradeListMainView list = new TradeListMainView(getContext());
            show(list);
            list.navigateTo(url, uri.getQueryParameter("type"), uri.getQueryParameter("title"));
        } else {
            showWeb(url);
        }
    }

    /** the shown native page or web view, null before any url */
    public View getPage() {
        return page;
    }

    private void show(View v) {
        removeAllViews();
        page = v;
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (v instanceof NativePage) {
            ((NativePage) v).setPageRouter(this);
        }
    }

    /** Keeps the token for the pages' requests and hands it to the shown page. */
    public void sync(YouzanToken token) {
        TokenSyncer.sync(token);
        if (page instanceof PageLifecycle) {
            ((PageLifecycle) page).sync(token);
        }
    }

    /** The error over the page; a tap hides it and reloads the page. */
    @Override
    public void showError(Context context, Throwable error) {
        if (errorView == null) {
            errorView = new TextView(context);
            errorView.setBackgroundColor(0xffffffff);
            errorView.setPadding(40, 40, 40, 40);
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView(errorView);
                    if (page instanceof PageLifecycle) {
                        ((PageLifecycle) page).reload();
                    }
                }
            });
        }
        errorView.setText(context.getString(R.string.yzappsdk_load_failed, error.getMessage()));
        removeView(errorView);
        addView(errorView);
    }

    /** A gift ("present") url of the goods page opens in the web view. */
    @Override
    public void present(String url) {
        showWeb(url);
    }

    private void showWeb(String url) {
        if (webView == null) {
            webView = new WebView(getContext());
            webView.setWebViewClient(new WebViewClient());
        }
        show(webView);
        webView.loadUrl(url);
    }
}
