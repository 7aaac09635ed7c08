/*
 * ItemTouchHelper that takes only a PlusItemSlideCallback, so the drawer list gets its left-swipe
 * delete rules.
 */
package cn.galvalix.sm.slideswaphelper;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 侧栏命造列表的滑动助手
 */
public class WItemTouchHelperPlus extends ItemTouchHelper {

    public WItemTouchHelperPlus(PlusItemSlideCallback callback) {
        super(callback);
    }
}
