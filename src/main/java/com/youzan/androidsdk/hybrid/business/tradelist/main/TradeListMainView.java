/*
 * Shows a vertical screen with a sliding tab strip above a paging view of trade list pages, one
 * tab per entry of the trade list tabs string array, and an optional bind-account reminder
 * inserted on top. Construction builds the adapter and presenter, creates the widgets, lays them
 * out, and then hooks page-change events so that selecting a tab loads that tab's page. navigateTo
 * records the page, retitles the adapter, jumps to the tab matching its parameter and starts the
 * presenter. setBindReminderVisible belongs to the MainView contract the presenter is built with,
 * and it shows or hides the reminder. reload and sync both reload whichever tab the strip
 * currently shows.
 */
package com.youzan.androidsdk.hybrid.business.tradelist.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.PageLoader;
import com.youzan.androidsdk.hybrid.internal.TradeListPagerAdapter;
import com.youzan.androidsdk.hybrid.internal.TradeListPage;
import com.youzan.androidsdk.hybrid.internal.LinkSpan;
import com.youzan.androidsdk.hybrid.internal.TradeListContract;
import com.youzan.androidsdk.hybrid.internal.TradeListPresenter;
import com.youzan.androidsdk.hybrid.internal.ScrollCompat;
import com.youzan.androidsdk.hybrid.internal.NativePage;
import com.youzan.androidsdk.hybrid.internal.PageNavigator;
import com.youzan.androidsdk.hybrid.internal.PageLifecycle;
import com.youzan.androidsdk.hybrid.internal.SwitchableViewPager;
import com.youzan.androidsdk.hybrid.internal.SlidingTabStrip;

import java.net.URLEncoder;

public final class TradeListMainView extends LinearLayout implements
        TradeListContract.MainView, NativePage, PageLifecycle {
    /**
     * The pager keeps up to this many pages alive on each side of the current one, so loaded trade
     * lists are not torn down while swiping between nearby tabs.
     */
    private static final int offscreenPageLimit = 4;
    private TradeListPagerAdapter pagerAdapter;
    private PageLoader pageRouter;
    private SlidingTabStrip tabStrip;
    private SwitchableViewPager viewPager;
    private TradeListContract.Presenter presenter;
    private View reminderView;
    /**
     * Set on the first scroll event and never cleared, so the extra reload in onPageScrolled runs
     * once per view instance.
     */
    private boolean reloaded = false;

    public TradeListMainView(Context context) {
        super(context);
        init(context);
    }

    public TradeListMainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TradeListMainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: the adapter must exist before initLayouts hands it to the pager, and the
     * strip and pager must exist before they are laid out and before the listener is attached to
     * the strip.
     */
    private void init(final Context context) {
        initAdapterAndPresenter(context);
        initWidgets(context);
        initLayouts(context);
        initPageListener(context);
    }

    private void initAdapterAndPresenter(final Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Tab titles come from the same string array that findTabIndex scans, so tab positions and
        // index lookups agree.
        pagerAdapter = new TradeListPagerAdapter(context, getResources().getStringArray(R.array
                .yzappsdk_trade_list_tabs));
        presenter = new TradeListPresenter(this);
    }

    private void initWidgets(final Context context) {
        tabStrip = new SlidingTabStrip(context);
        viewPager = new SwitchableViewPager(context);
        reminderView = null;
    }

    private void initLayouts(final Context context) {
        viewPager.setPagingEnabled(true);
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        viewPager.setAdapter(pagerAdapter);

        //customized for indicator
        tabStrip.setShouldExpand(true);
        tabStrip.setTabPaddingLeftRight(0);
        tabStrip.setTextSize(14);
        tabStrip.setTextColor(getResources().getColor(R.color.yzappsdk_text_secondary));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.yzappsdk_dark_red));
        tabStrip.setIndicatorHeight(ScrollCompat.DimensionUtil.dpToPx(2.0f));
        tabStrip.setTabTextHighlightColor(getResources().getColor(R.color.yzappsdk_text_normal));
        // Binding the strip to the pager makes it draw one tab per adapter page and follow the
        // pager's position.
        tabStrip.setViewPager(viewPager);
        tabStrip.setBackgroundResource(R.drawable.yzappsdk_gray_round_corner_normal);

        LinearLayout.LayoutParams tabLAY = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScrollCompat.DimensionUtil.dpToPx(45.0f));
        tabStrip.setLayoutParams(tabLAY);
        // The strip is added first with a fixed 45dp height, and the pager added after it fills
        // the remaining height of this vertical layout.
        this.addView(tabStrip);

        //VP Layout
        LinearLayout.LayoutParams vpLAY = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(vpLAY);
        this.addView(viewPager);
    }

    private void initPageListener(final Context context) {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // the first scroll triggers a one-time reload
                if (!reloaded) {
                    reloaded = true;
                    reload();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Loads the newly selected tab; ViewPager reports this only when the current item
                // actually changes, so selecting the tab that is already shown does not reload it.
                loadPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void setPageRouter(PageLoader router) {
        pageRouter = router;
        // Also forwarded to the adapter, so the pages it creates can route navigation through the
        // same loader.
        pagerAdapter.setPageRouter(router);
    }

    @Override
    public PageLoader getPageRouter() {
        return pageRouter;
    }

    @Override
    public int getPageType() {
        return 20;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.yzappsdk_trade_list_title);
    }

    @Override
    public void sync(YouzanToken token) {
        // The token itself is unused; a sync just refreshes the tab currently shown.
        reload();
    }

    @Override
    public void reload() {
        loadPage(tabStrip.getCurrentPosition());
    }

    private void loadPage(int index) {
        // Only pages that are TradeListPage instances get loaded. Any other view is ignored, and
        // so is null when the adapter has no view for that index, because instanceof is false for
        // null.
        View cur = pagerAdapter.getPageView(index);
        if (cur instanceof TradeListPage) {
            ((TradeListPage) cur).load();
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return ScrollCompat.ViewIdFactory.canScrollVertically(this, direction);
    }

    @Override
    public boolean receiveFile(int requestCode, @Nullable Intent data) {
        //no-use
        return false;
    }

    @Override
    public void sharePage() {
        //no-use
    }

    // maps a trade list type to its tab index, 0 if none matches
    private int findTabIndex(@Nullable String dest) {
        // Tab labels are compared against localized strings, so dest keywords map to a tab by its
        // label rather than by its position. For example, "tosend" and "totuan" both return the
        // index whose label equals the to-send string, while "sign" selects the finished tab.
        int res = 0;
        String[] tabs = ScrollCompat.ResourceUtil.getStringArray(getContext(),
                R.array.yzappsdk_trade_list_tabs);
        for (int i = 0; i < tabs.length; i++) {
            String type = tabs[i];
            if (type.equals(ScrollCompat.ResourceUtil.getString(getContext(),
                    R.string.yzappsdk_trade_list_all)) && "all".equals(dest)) {
                res = i;
                break;
            } else if (type.equals(ScrollCompat.ResourceUtil.getString(getContext(),
                    R.string.yzappsdk_trade_list_to_pay)) && "topay".equals(dest)) {
                res = i;
                break;
            } else if (type.equals(ScrollCompat.ResourceUtil.getString(getContext(),
                    R.string.yzappsdk_trade_list_to_send)) && ("tosend".equals(dest) || "totuan".equals(dest))) {
                res = i;
                break;
            } else if (type.equals(ScrollCompat.ResourceUtil.getString(getContext(),
                    R.string.yzappsdk_trade_list_send)) && "send".equals(dest)) {
                res = i;
                break;
            } else if (type.equals(ScrollCompat.ResourceUtil.getString(getContext(),
                    R.string.yzappsdk_trade_list_finished)) && "sign".equals(dest)) {
                res = i;
                break;
            }
        }
        return res;
    }

    public void navigateTo(String page, String param, String title) {
        // Kept for the bind reminder link, which embeds it URL-encoded as the redirect target.
        currentUrl = page;
        //update title
        pagerAdapter.setTitle(title);
        // Jumping to a different tab fires onPageSelected, which loads that tab; if the tab is
        // already current, nothing is reloaded here.
        viewPager.setCurrentItem(findTabIndex(param));
        presenter.start(getContext());
    }

    private String currentUrl;

    @Override
    public void setBindReminderVisible(boolean visible) {
        Context ctx = getContext();
        // Returns early when there is no context or the hosting activity is finishing, so nothing
        // is inflated into a screen that is going away.
        if (ctx == null || ctx instanceof Activity && ((Activity) ctx).isFinishing())
            return;

        if (!visible) {
            if (reminderView != null) {
                reminderView.setVisibility(GONE);
            }
        } else {
            // The reminder is inflated only once and later calls just toggle its visibility, so
            // the link keeps the currentUrl value from the moment of first display.
            if (reminderView == null) {
                reminderView = LayoutInflater.from(ctx).inflate(R.layout
                        .yzappsdk_reminder_bind_account, this, false);
                // Inserted at index 0 so it sits above the tab strip in this vertical layout.
                this.addView(reminderView, 0);
                // Looked up after addView, so the TextView inside the just-inflated reminder is
                // found through this view's tree.
                final TextView tv_remind = (TextView) this.findViewById(R.id.remind_bind_tv);
                String remindString = ctx.getString(
                        R.string.yzappsdk_remind_bind);
                SpannableStringBuilder remindText = new SpannableStringBuilder(remindString);
                // The link covers the text after the last full-width question mark up to the end
                // of the string. If the mark is absent, lastIndexOf gives -1, clickStart becomes
                // 0, and the whole string becomes the link. For a 20-character string with the
                // mark at index 11, the span runs from 12 to 20.
                int clickStart = remindString.lastIndexOf("？") + 1;
                int clickEnd = remindString.length();
                remindText.setSpan(new LinkSpan("https://h5.youzan.com/v2/buyer/auth/loginwithcode?redirect_uri=" +
                                URLEncoder.encode(currentUrl), 0xff4a90e2, new LinkSpan.OnLinkClickListener() {
                            @Override
                            public void onLinkClick(View v, LinkSpan span, String urlString) {
                                // Empty link targets are ignored; any other target opens through
                                // this view's page router.
                                if (!TextUtils.isEmpty(urlString)) {
                                    PageNavigator.open(getContext(), urlString, getPageRouter());
                                }
                            }
                        }), clickStart, clickEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the span would be drawn but taps on it would not
                // reach the click listener.
                tv_remind.setMovementMethod(LinkMovementMethod.getInstance());
                tv_remind.setText(remindText);
            } else {
                reminderView.setVisibility(VISIBLE);
            }
        }
    }
}
