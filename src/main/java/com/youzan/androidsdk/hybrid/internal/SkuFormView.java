/*
 * Builds the goods page's vertical block once in the constructor, and bindData fills it from the
 * goods, the prepared price texts and the SKU state. The selection row shows either the dimensions
 * still to choose or what was chosen. Callers update it through the setSkuFormData overloads and
 * can attach click and long-press handlers to the row and the title. bindData must run before
 * setSkuFormData is called with no unselected dimensions, since that path reads the stored state.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.component.text.DividingTextView;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.shop.ShopStatusModel;

/** The goods page's main block: title, prices, promotion, the SKU selection row, the pull text. */
public class SkuFormView extends LinearLayout {
    private final TextView title;
    private final TextView price;
    private final TextView originPrice;
    private final TextView tag;
    private final TextView selection;
    private final DividingTextView divider;
    private SkuState state;

    public SkuFormView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 12 dp of padding around the block, reused as the selection row's vertical padding.
        int p = ScrollCompat.DimensionUtil.dpToPx(12);
        setPadding(p, p, p, p);
        title = PaidStatusView.text(context, "", 17);
        price = PaidStatusView.text(context, "", 20);
        price.setTextColor(getResources().getColor(R.color.yzappsdk_dark_red));
        originPrice = PaidStatusView.text(context, "", 12);
        originPrice.setTextColor(getResources().getColor(R.color.yzappsdk_text_secondary));
        // Adds strike-through to the existing paint flags rather than replacing them.
        originPrice.setPaintFlags(originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tag = PaidStatusView.text(context, "", 12);
        tag.setTextColor(getResources().getColor(R.color.yzappsdk_dark_red));
        selection = PaidStatusView.text(context, "", 14);
        selection.setPadding(0, p, 0, p);
        // Footer with the pull-down hint; setDividingDesc can replace its text later.
        divider = new DividingTextView(context);
        divider.setTextDesc(context.getString(R.string.yzappsdk_basic_pull_down));
        addView(title);
        addView(price);
        addView(originPrice);
        addView(tag);
        addView(selection);
        addView(divider);
    }

    public void setOnSkuFormListener(OnClickListener listener) {
        selection.setOnClickListener(listener);
    }

    public void setOnTitlePressedListener(OnLongClickListener listener) {
        title.setOnLongClickListener(listener);
    }

    public View getSelectionForm() {
        return selection;
    }

    public View getGoodsTitleView() {
        return title;
    }

    public void bindData(GoodsDetailModel goods, ShopStatusModel status, DetailPriceInfo info, SkuState state, PriceCalculator calculator) {
        title.setText(goods.getTitle());
        price.setText(info.getPrice());
        originPrice.setText(info.getOriginPrice());
        tag.setText(info.getTag());
        // An empty or null tag hides the row so it takes no space.
        tag.setVisibility(TextUtils.isEmpty(info.getTag()) ? GONE : VISIBLE);
        this.state = state;
        setSkuFormData(state.getUnselectedDimen());
    }

    /** the dimensions still to choose; with none left, the choice (or the default spec) */
    public void setSkuFormData(String[] unselected) {
        // There are three cases. With some dimensions unchosen, such as Color and Size, the row
        // shows the choose text with "Color Size". With none unchosen and an empty description, as
        // for goods with no dimensions, it shows the default text. Otherwise it shows the chosen
        // values.
        if (unselected != null && unselected.length > 0) {
            selection.setText(getContext().getString(R.string.yzappsdk_sku_choose, TextUtils.join(" ", unselected)));
        } else if (state.getSelectedDesc().isEmpty()) {
            selection.setText(R.string.yzappsdk_sku_default);
        } else {
            // Delegates to the String overload with the chosen values joined by spaces.
            setSkuFormData(state.getSelectedDesc());
        }
    }

    /** the chosen values */
    public void setSkuFormData(String selectedDesc) {
        selection.setText(getContext().getString(R.string.yzappsdk_sku_chosen, selectedDesc));
    }

    public void setDividingDesc(String desc) {
        divider.setTextDesc(desc);
    }
}
