/*
 * Stacks the goods' description above a reviews section. bindData stores the description, the
 * reviews switch, the shop id and the goods id, and loadReviews reads those fields, so bindData
 * must run first. On a reply the section is rebuilt with a heading and one line per review, or a
 * none-found line. Below them goes a button that opens the full reviews page through the router,
 * or through the system when no router is set.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** Below the goods: its description (图文详情) and, when the shop shows them, its reviews. */
public class DetailFooterView extends LinearLayout {
    private final TextView desc;
    private final LinearLayout reviews;
    /**
     * Read when the all-reviews button is tapped, so it can be set after loading.
     */
    private PageLoader router;
    private boolean reviewsOn;
    private long sid;
    private long numIid;

    public DetailFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int p = ScrollCompat.DimensionUtil.dpToPx(12);
        setPadding(p, p, p, p);
        desc = PaidStatusView.text(context, "", 14);
        reviews = new LinearLayout(context);
        reviews.setOrientation(VERTICAL);
        addView(desc);
        addView(reviews);
    }

    public void setPageRouter(PageLoader router) {
        this.router = router;
    }

    public void bindData(String description, boolean showReviews, long sid, long numIid) {
        desc.setText(description);
        this.reviewsOn = showReviews;
        this.sid = sid;
        this.numIid = numIid;
    }

    /** fetches the reviews (when the shop shows them) and lists them under a link to all of them */
    public void loadReviews() {
        // With reviews turned off no request is made and the section stays empty.
        if (!reviewsOn) {
            return;
        }
        TokenSyncer.fetch("goods/reviews", new TokenSyncer.Reply() {
            @Override
            public void onData(String data) {
                Context c = getContext();
                // Clearing first makes a repeated loadReviews replace the list instead of adding
                // to it.
                reviews.removeAllViews();
                reviews.addView(PaidStatusView.text(c, c.getString(R.string.yzappsdk_reviews), 16));
                try {
                    JSONArray list = new JSONArray(data);
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject r = list.getJSONObject(i);
                        // Each line is the nick, the score in full-width brackets followed by 星,
                        // then the content; missing fields become an empty string or 0.
                        reviews.addView(PaidStatusView.text(c, r.optString("nick") + "（" + r.optInt("score") + "星）：" + r.optString("content"), 14));
                    }
                    if (list.length() == 0) {
                        reviews.addView(PaidStatusView.text(c, c.getString(R.string.yzappsdk_reviews_none), 14));
                    }
                } catch (Exception e) {
                    // A parse error appends its message after the heading and after any reviews
                    // already added, and the all-reviews button is still added afterwards.
                    onFail(e.getMessage());
                }
                reviews.addView(PaidStatusView.button(c, R.string.yzappsdk_reviews_all, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageNavigator.open(getContext(), "https://h5.shop.example/v2/showcase/reviews?num_iid=" + numIid, router);
                    }
                }));
            }

            @Override
            public void onFail(String message) {
                // A fetch failure only appends the message; nothing is cleared and no heading or
                // button is added.
                reviews.addView(PaidStatusView.text(getContext(), message, 14));
            }
        }, "num_iid", String.valueOf(numIid), "sid", String.valueOf(sid));
    }
}
