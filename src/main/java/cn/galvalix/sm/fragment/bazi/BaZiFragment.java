/*
 * Fragment that shows the current chart's four pillars in a WebView page loaded from the app's
 * assets. initView creates the WebView and the JsQueue that wraps it. When the page finishes
 * loading, the fragment queues a settings call (code 0) and the user's birth data (code 1), then
 * marks the queue ready. Other code pushes updated user data through saveInfoToJS, or any script
 * through runBaZiJsFunction, and both go through the same queue.
 */
package cn.galvalix.sm.fragment.bazi;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.galvalix.sdk.view.CustomDrawerLayout;
import cn.galvalix.sm.R;
import cn.galvalix.sm.fragment.BaseFragment;
import cn.galvalix.sm.paipan.PaiPanSettingActivity;
import cn.galvalix.sm.paipan.js.JSInterface;
import cn.galvalix.sm.paipan.userinfo.UserInfo;
import cn.galvalix.sm.slideswaphelper.JsQueue;
import cn.galvalix.sm.slideswaphelper.SliderHomeView;

/**
 * 八字页：排盘页面显示当前命造的四柱
 */
@SuppressLint("ValidFragment")
public class BaZiFragment extends BaseFragment {

    private SliderHomeView rightView;
    private CustomDrawerLayout mDrawerLayout;
    private WebView baziWebView;
    private JsQueue jsQueue;

    /**
     * This constructor leaves rightView and mDrawerLayout null.
     */
    public BaZiFragment() {
    }

    public BaZiFragment(SliderHomeView rightView, CustomDrawerLayout mDrawerLayout) {
        this.rightView = rightView;
        this.mDrawerLayout = mDrawerLayout;
        // The slider view is given a reference to this fragment so that it can call back into it.
        rightView.setBaZiFragment(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bazi;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_toolbar)).setText(R.string.main_tab_bazi);
        baziWebView = (WebView) findViewById(R.id.bazi_web);
        baziWebView.getSettings().setJavaScriptEnabled(true);
        // The queue is created before the page starts loading, so calls made during loading can
        // already be added to it.
        jsQueue = new JsQueue(baziWebView);
        baziWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Order on page load: first the paipan settings (code 0), then the user data (code
                // 1), and only then jsQueue.ready().
                runBaZiJsFunction(0, PaiPanSettingActivity.getPaiPanSettingConfig(), null);
                saveInfoToJS();
                jsQueue.ready();
            }
        });
        baziWebView.loadUrl("file:///android_asset/bazi/bazi.html");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.ll_open_draw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    /** 把当前命造交给八字页面 */
    public void saveInfoToJS() {
        // jsQueue is null until initView has run, so calls made before the view exists are skipped
        // here.
        if (jsQueue != null) {
            runBaZiJsFunction(1, UserInfo.getInstance().getUserBasicInfoForJS(), null);
        }
    }

    /**
     * This needs initView to have run first, since that is where jsQueue is created.
     */
    public void runBaZiJsFunction(int callBackCode, String js, JSInterface jsInterface) {
        jsQueue.add(callBackCode, js, jsInterface);
    }
}
