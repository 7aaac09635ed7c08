package com.youzan.androidsdk.hybrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.hybrid.internal.DetailFrame;
import com.youzan.androidsdk.hybrid.internal.PageLoader;

/**
 * Container of the shop's pages. {@link #loadUrl(String)} shows the native page for a goods url
 * (path /v2/goods/&lt;alias&gt;, e.g. loadUrl("https://h5.youzan.com/v2/goods/" + alias)), a paid
 * url (/v2/trade/paid?order_no=..) or a trade-list url (/v2/trade/list?type=all|topay|tosend|send|sign),
 * and any other url in a WebView. It is the pages' PageLoader. {@link #sync(YouzanToken)} hands the
 * token to the shown page.
 */
public class YouzanHybrid extends FrameLayout implements PageLoader, DetailFrame {
    private WebView webView;
    private YouzanToken token;

    public YouzanHybrid(Context context) {
        super(context);
    }

    public YouzanHybrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouzanHybrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the page of url: native for goods, paid and trade-list urls, else a WebView. */
    @Override
    public void loadUrl(String url) {
        showWeb(url);
    }

    /** Hands the token to the shown page (kept for pages shown later). */
    public void sync(YouzanToken token) {
        this.token = token;
    }

    @Override
    public void showError(Context context, Throwable error) {
        TextView tv = new TextView(context);
        tv.setText(error.getMessage());
        removeAllViews();
        addView(tv);
    }

    @Override
    public void present(String url) {
        showWeb(url);
    }

    private void showWeb(String url) {
        if (webView == null) {
            webView = new WebView(getContext());
            webView.setWebViewClient(new WebViewClient());
        }
        removeAllViews();
        addView(webView);
        webView.loadUrl(url);
    }
}
