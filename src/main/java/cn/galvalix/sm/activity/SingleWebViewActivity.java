/*
 * Opens any URL in a WebView under a titled toolbar; toWebView packs the url and title into the
 * intent that onCreate reads back.
 */
package cn.galvalix.sm.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvalix.sm.R;
import cn.galvalix.sm.base.BaseActivity;

/**
 * 标题栏 + 网页
 */
public class SingleWebViewActivity extends BaseActivity {

    public static void toWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, SingleWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_webview);
        initToolbar(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
