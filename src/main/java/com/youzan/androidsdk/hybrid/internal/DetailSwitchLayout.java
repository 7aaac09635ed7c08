package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows its first child (the goods) or its second (description and reviews): a pull up past the
 * end of the first shows the second, a pull down at the top of the second shows the first.
 */
public class DetailSwitchLayout extends FrameLayout {

    public interface SwitchListener {
        void onSwitch(boolean isReviewsShown);
    }

    private SwitchListener listener;
    private boolean reviewsShown;
    private float downY;
    private final int slop = ScrollCompat.DimensionUtil.dpToPx(48);

    public DetailSwitchLayout(Context context) {
        super(context);
    }

    public void setOnSwitchListener(SwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(getChildCount() == 1 ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** true when the move switched the shown child */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() == 2) {
            float dy = ev.getY() - downY;
            boolean toReviews = !reviewsShown && dy < -slop && !getChildAt(0).canScrollVertically(1);
            boolean toGoods = reviewsShown && dy > slop && !getChildAt(1).canScrollVertically(-1);
            if (toReviews || toGoods) {
                reviewsShown = toReviews;
                getChildAt(0).setVisibility(reviewsShown ? GONE : VISIBLE);
                getChildAt(1).setVisibility(reviewsShown ? VISIBLE : GONE);
                downY = ev.getY();
                if (listener != null) {
                    listener.onSwitch(reviewsShown);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return ScrollCompat.ViewIdFactory.canScrollVertically(this, direction);
    }
}
