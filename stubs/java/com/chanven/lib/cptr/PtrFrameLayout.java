// Stand-in for the cptr pull-to-refresh library (com.chanven.lib.cptr): only the members the app calls.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Pulling the content down past a threshold, while it is at its top, calls the handler. */
public class PtrFrameLayout extends FrameLayout {

    private PtrDefaultHandler handler;
    private boolean loadMoreEnable = true;
    private boolean refreshing;
    private float downY;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        this.handler = handler;
    }

    /**
     * The flag is stored but never read, so nothing loads more at the end of the list here, while
     * the library uses it to turn that loading on or off.
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void refreshComplete() {
        refreshing = false;
        content().setTranslationY(0);
    }

    private View content() {
        return getChildAt(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        boolean atTop = !content().canScrollVertically(-1);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && atTop && dy > 0) {
                    content().setTranslationY(dy / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && content().getTranslationY() > 30 * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    if (handler != null) {
                        handler.onRefreshBegin(this);
                    }
                    return true;
                }
                content().setTranslationY(0);
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
