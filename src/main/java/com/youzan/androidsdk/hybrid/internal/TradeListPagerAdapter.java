/*
 * Builds one TradeListPage per tab title in the constructor and gives each page a list type picked
 * by its tab position. The pager then adds and removes those same prebuilt pages, and creates no
 * views on demand. The router and title setters reach every page, attached or not.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** One TradeListPage per tab; the tabs array's order is all, topay, tosend, send, sign. */
public class TradeListPagerAdapter extends PagerAdapter {
    private static final String[] TYPES = {"all", "topay", "tosend", "send", "sign"};
    private final String[] tabs;
    private final TradeListPage[] pages;

    public TradeListPagerAdapter(Context context, String[] tabs) {
        this.tabs = tabs;
        pages = new TradeListPage[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            // The type follows the position and wraps after five entries: with seven tabs, tabs 5
            // and 6 get "all" and "topay".
            pages[i] = new TradeListPage(context, TYPES[i % TYPES.length]);
        }
    }

    public void setPageRouter(PageLoader router) {
        for (TradeListPage p : pages) {
            p.setPageRouter(router);
        }
    }

    public void setTitle(String title) {
        for (TradeListPage p : pages) {
            p.setTitle(title);
        }
    }

    public View getPageView(int index) {
        return index >= 0 && index < pages.length ? pages[index] : null;
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page kept since construction is added here, so removing it in destroyItem leaves it
        // ready for the next instantiateItem at that position.
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
