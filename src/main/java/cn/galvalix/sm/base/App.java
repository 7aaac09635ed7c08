/*
 * Initializes the static helpers at process start, before any activity can read preferences or
 * show a toast.
 */
package cn.galvalix.sm.base;

import android.app.Application;

import cn.galvalix.sdk.utils.SPUtils;
import cn.galvalix.sm.paipan.util.UITools;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.init(this);
        UITools.init(this);
    }
}
