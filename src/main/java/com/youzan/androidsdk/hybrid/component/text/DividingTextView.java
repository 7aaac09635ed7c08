/*
 * Draws one line of small grey text centred in the view, with a thin horizontal rule on each side,
 * acting as a labelled divider. The text view is created first and given a generated id, so the
 * two rules can be positioned relative to it, each stretching from its parent edge to the text's
 * margin. The text comes from android:text in XML or from setTextDesc, and the colours and size
 * can be changed afterwards.
 */
package com.youzan.androidsdk.hybrid.component.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.internal.ScrollCompat;

public class DividingTextView extends RelativeLayout {
    private TextView textView;
    private View leftDivider, rightDivider;
    private static final int TEXT_SIZE = 11;
    private static final int DIVIDER_COLOR = 0xffd0d0d0;
    private static final int TEXT_COLOR = 0xffa0a0a0;

    public DividingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
        // Only android:text is requested, so index 0 of the typed array is that attribute. When it
        // is absent, getString yields null and the text view shows nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        try {
            String text = a.getString(0);
            textView.setText(text);
        } catch (Exception e) {
            //no-op
        } finally {
            // Recycled in finally so the typed array is released even if reading it throws.
            a.recycle();
        }
    }

    private static final int[] ATTRS = new int[]{
            android.R.attr.text
    };

    public DividingTextView(Context context) {
        super(context);
        initLayouts(context);
    }

    private void initLayouts(final Context context) {
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Layout param sizes are raw pixels, so the rules are one pixel tall regardless of screen
        // density.
        int DIVIDER_HEIGHT = 1;
        int divide_margin = ScrollCompat.DimensionUtil.dpToPx(8.0f);
        //bind ids
        textView = new TextView(context);
        // The id is required because the divider rules below refer to the text view by id.
        textView.setId(ScrollCompat.ViewIdFactory.generateViewId());
        textView.setTextSize(TEXT_SIZE);
        textView.setSingleLine();
        textView.setTextColor(TEXT_COLOR);
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textView_lay = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These 8dp side margins form the gap between the text and each divider.
        textView_lay.setMargins(divide_margin, 0, divide_margin, 0);
        textView_lay.addRule(CENTER_IN_PARENT);
        textView.setLayoutParams(textView_lay);
        this.addView(textView);

        leftDivider = new View(context);
        leftDivider.setBackgroundColor(DIVIDER_COLOR);
        RelativeLayout.LayoutParams left_lay = new LayoutParams(
                LayoutParams.MATCH_PARENT, DIVIDER_HEIGHT);
        left_lay.setMargins(0, 0, 0, 0);
        // Together with ALIGN_PARENT_LEFT, this bounds the MATCH_PARENT width, so the line runs
        // from the left edge up to the text's left margin; the right divider mirrors this.
        left_lay.addRule(LEFT_OF, textView.getId());
        left_lay.addRule(ALIGN_PARENT_LEFT);
        left_lay.addRule(CENTER_VERTICAL);
        leftDivider.setLayoutParams(left_lay);
        this.addView(leftDivider);

        rightDivider = new View(context);
        rightDivider.setBackgroundColor(DIVIDER_COLOR);
        LayoutParams right_lay = new LayoutParams(
                LayoutParams.MATCH_PARENT, DIVIDER_HEIGHT);
        right_lay.setMargins(0, 0, 0, 0);
        right_lay.addRule(RIGHT_OF, textView.getId());
        right_lay.addRule(ALIGN_PARENT_RIGHT);
        right_lay.addRule(CENTER_VERTICAL);
        rightDivider.setLayoutParams(right_lay);
        this.addView(rightDivider);
    }

    //Expose attributes.
    public void setTextDesc(String desc) {
        textView.setText(desc);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(int size) {
        // Interpreted in scaled pixels (sp), the default unit of TextView.setTextSize when given a
        // plain number.
        textView.setTextSize(size);
    }

    public void setDividingColor(int color) {
        leftDivider.setBackgroundColor(color);
        rightDivider.setBackgroundColor(color);
    }
}
