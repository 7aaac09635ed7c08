/*
 * Singleton bridge that a WebView page calls through jsCallBack. Native code sets one listener and
 * a back code before running a script, and each result the page sends is passed to the listener
 * with the most recent back code.
 */
package cn.galvalix.sm.paipan.js;

import android.webkit.JavascriptInterface;

/**
 * 网页回传结果的桥（addJavascriptInterface 的对象）。
 * 页面调用 jsCallBack(param)，监听者收到最近一次 setBackCode 设定的代码。
 */
public class SIhuaJSData {

    private static SIhuaJSData instance;
    private SihuaJSDataCallBackListener listener;
    /**
     * There is one back code for all calls. It must be set before the script runs, and an answer
     * arriving after another setBackCode carries the newer code.
     */
    private int backCode = 0;

    public interface SihuaJSDataCallBackListener {
        void callback(int backCode, String param);
    }

    public static synchronized SIhuaJSData getInstance() {
        // The synchronized lazy check makes every caller get the same instance.
        if (instance == null) {
            instance = new SIhuaJSData();
        }
        return instance;
    }

    public void setJSDataCallBackListener(SihuaJSDataCallBackListener listener) {
        this.listener = listener;
    }

    public void setBackCode(int backCode) {
        this.backCode = backCode;
    }

    /**
     * WebView calls methods like this on its own background thread, not the UI thread. The
     * listener must move to the UI thread itself before touching views.
     */
    @JavascriptInterface
    public void jsCallBack(String param) {
        if (listener != null) {
            listener.callback(backCode, param);
        }
    }
}
