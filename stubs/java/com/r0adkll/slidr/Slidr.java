/*
 * Stand-in for the Slidr library (com.r0adkll:slidr), which no registry here serves: only
 * attach(Activity). A swipe to the right that starts at the left edge finishes the activity.
 */
package com.r0adkll.slidr;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Slidr {

    /**
     * Returns nothing and moves no view while dragging, unlike the real Slidr.attach, which
     * returns a SlidrInterface and slides the content along with the finger.
     */
    public static void attach(final Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        EdgeFrame frame = new EdgeFrame(activity);
        frame.addView(content);
        decor.addView(frame);
    }

    private static class EdgeFrame extends FrameLayout {
        private final Activity activity;
        private float downX = -1;

        EdgeFrame(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        private float edge(Context context) {
            return 24 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX() <= edge(getContext()) ? ev.getX() : -1;
            }
            return downX >= 0 && ev.getAction() == MotionEvent.ACTION_MOVE;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (downX >= 0 && ev.getAction() == MotionEvent.ACTION_UP) {
                if (ev.getX() - downX > getWidth() / 3f) {
                    activity.finish();
                }
                downX = -1;
            }
            return downX >= 0;
        }
    }
}
