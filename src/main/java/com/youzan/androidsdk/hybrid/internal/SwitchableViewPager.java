/*
 * When disabled, short-circuits both touch hooks so ViewPager never sees the events and all user
 * swiping stops. Child views still get touches, and setCurrentItem still changes pages.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/** A ViewPager whose swiping can be turned off. */
public class SwitchableViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public SwitchableViewPager(Context context) {
        super(context);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns false when disabled, so the touch passes to the child views.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
