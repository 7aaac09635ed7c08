// Stand-in for the XTabLayout tab strip library (com.androidkun, served by no registry): a plain
// scrollable strip of text tabs with only the members the app calls; after setupWithViewPager the
// tabs are the pager's page titles, a tap selects the page and a page change selects the tab.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private ViewPager pager;
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Reads none of the XTabLayout styling attributes from attrs, unlike the real XTabLayout,
     * which takes its tab colors and indicator from them.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tab.view.setTag(strip.getChildCount());
        strip.addView(tab.view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (strip.getChildCount() == 1) {
            select(0);
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        strip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        viewPager.addOnPageChangeListener(pageListener);
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == position);
            // Selection here only recolors the text with these fixed colors and draws no indicator
            // line under the selected tab, unlike the real XTabLayout.
            tab.setTextColor(i == position ? 0xFF6A3FA0 : Color.DKGRAY);
        }
    }

    public class Tab {
        final TextView view;

        Tab() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(32, 0, 32, 0);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    if (pager != null) {
                        pager.setCurrentItem(position);
                    } else {
                        select(position);
                    }
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }
    }
}
