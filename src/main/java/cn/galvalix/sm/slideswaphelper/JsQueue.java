/*
 * Runs queued scripts in a WebView one at a time. add and ready both try to start the next call,
 * and runJs only proceeds when no call is running, the page is ready and the queue is not empty.
 * Each finished evaluation clears isRunJS, passes the result and the call's code to its
 * JSInterface, then starts the next call.
 */
package cn.galvalix.sm.slideswaphelper;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.galvalix.sm.paipan.js.JSInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 排盘页面的 JS 调用队列：页面加载完后逐个运行，上一个有了结果才运行下一个
 */
public class JsQueue {

    private final WebView webView;
    /**
     * Each entry is {Integer callback code, String script, JSInterface or null}; runJs casts by
     * position, so this order must match add.
     */
    private final List<Object[]> calls = new ArrayList<>();
    private boolean isRunJS;
    private boolean pageReady;

    public JsQueue(WebView webView) {
        this.webView = webView;
    }

    public void add(int callBackCode, String js, JSInterface jsInterface) {
        calls.add(new Object[]{callBackCode, js, jsInterface});
        runJs();
    }

    /** 页面加载完成 */
    public void ready() {
        pageReady = true;
        runJs();
    }

    private void runJs() {
        if (isRunJS || !pageReady || calls.isEmpty()) {
            return;
        }
        isRunJS = true;
        final Object[] call = calls.remove(0);
        webView.evaluateJavascript((String) call[1], new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Cleared before the callback, so a script added inside the callback starts at
                // once, and the final runJs then finds it running.
                isRunJS = false;
                if (call[2] != null) {
                    ((JSInterface) call[2]).callback((Integer) call[0], value);
                }
                runJs();
            }
        });
    }
}
