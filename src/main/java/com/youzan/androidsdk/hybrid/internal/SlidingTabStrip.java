/*
 * setViewPager builds one tab view per adapter page and registers a page listener on the pager.
 * That listener tracks the selected index, recolors the tabs and forwards every callback to an
 * optional delegate. A tab tap only sets the pager's current item, and the pager's onPageSelected
 * then moves the highlight. The indicator is drawn over the children, under the current tab.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Tabs for a ViewPager's pages with an indicator under the current one; a tap selects its page. */
public class SlidingTabStrip extends LinearLayout {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    /**
     * Index of the highlighted tab, which also picks the tab the indicator sits under.
     */
    private int current;
    private boolean shouldExpand;
    private int tabPadding;
    private int textSize = 14;
    private int textColor = 0xff999999;
    private int highlightColor = 0xff333333;
    private int indicatorHeight = 4;
    private final Paint paint = new Paint();

    public SlidingTabStrip(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
    }

    public void setTabPaddingLeftRight(int px) {
        tabPadding = px;
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTabTextHighlightColor(int color) {
        highlightColor = color;
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public int getCurrentPosition() {
        return current;
    }

    /**
     * Text size, padding and expansion are read here while tabs are built, so set them before this
     * call. Colors, indicator color and indicator height take effect at the next recolor or draw.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        // Reads the adapter now, so pages added later get no tab until this is called again.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setTextSize(textSize);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            // Expanded tabs share the width equally through weight 1 on zero width; otherwise each
            // tab wraps its title.
            addView(tab, shouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (delegate != null) {
                    delegate.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Both a swipe and a tab tap end up here.
                current = position;
                updateTabs();
                if (delegate != null) {
                    delegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) {
                    delegate.onPageScrollStateChanged(state);
                }
            }
        });
        // Syncs with the page already shown, which the new listener was never told about.
        current = pager.getCurrentItem();
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == current ? highlightColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the bar sits on top of them. It spans the tab's left to
        // right edge and the strip's bottom indicatorHeight pixels.
        super.dispatchDraw(canvas);
        View tab = getChildAt(current);
        // If there is no child at that index, as with an adapter of no pages, no bar is drawn.
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), paint);
        }
    }
}
