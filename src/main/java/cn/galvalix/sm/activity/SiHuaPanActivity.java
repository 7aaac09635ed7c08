/*
 * Loads a local chart page in a WebView with JavaScript enabled, then, each time a page finishes
 * loading, runs the saved chart settings script followed by every chartCalls script in order.
 * titleRes, pageUrl and chartCalls are the hooks a subclass overrides to show another chart with
 * the same flow.
 */
package cn.galvalix.sm.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvalix.sm.R;
import cn.galvalix.sm.base.BaseActivity;
import cn.galvalix.sm.paipan.PaiPanSettingActivity;
import cn.galvalix.sm.paipan.userinfo.UserInfo;

/**
 * 四化盘：标题栏 + 排盘页（stubs/assets/siHuaPan），页面载入后送排盘设置和命主
 */
public class SiHuaPanActivity extends BaseActivity {

    protected WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_web);
        initToolbar(getString(titleRes()));
        webView = (WebView) findViewById(R.id.chart_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every page finish, so a reload sends the settings and chart data again;
                // settings always go before the chart calls.
                view.evaluateJavascript(PaiPanSettingActivity.getPaiPanSettingConfig(), null);
                for (String js : chartCalls()) {
                    view.evaluateJavascript(js, null);
                }
            }
        });
        webView.loadUrl(pageUrl());
    }

    protected int titleRes() {
        return R.string.to_sihua;
    }

    protected String pageUrl() {
        return "file:///android_asset/siHuaPan/siHuaPan.html";
    }

    /** 页面载入后依次执行的 JS：自己的盘用当前命主，否则用传来的 JS 调用 */
    protected String[] chartCalls() {
        // A missing extra counts as the user's own chart; FamouseNewActivity sets it to false and
        // supplies PaiPanJSBirthday.
        boolean mine = getIntent().getBooleanExtra("PaiPanIsMine", true);
        return new String[]{mine ? UserInfo.getInstance().getUserBasicInfoForJS()
                : getIntent().getStringExtra("PaiPanJSBirthday")};
    }
}
