/*
 * A ViewPager that takes over a touch gesture for paging as soon as one move event shifts more
 * than 4 px horizontally from the previous one. After that, child views stop receiving it.
 */
package cn.galvalix.sm.activity.shop;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {

    private int preX = 0;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            preX = (int) ev.getX();
        } else {
            int currentX = (int) ev.getX();
            // preX is only updated for small moves, so this compares consecutive events and not
            // the total drift from the down point. For example, steady 3 px steps never trigger it
            // here.
            if (Math.abs(currentX - preX) > 4) {
                return true;
            }
            preX = currentX;
        }
        return super.onInterceptTouchEvent(ev);
    }


}
