/*
 * Builds a popup with one row of text entries that appears below an anchor view. setData replaces
 * the entries. Each entry keeps its own index and the items array, so a tap closes the popup and
 * reports the tapped view, index and text. The listener is read at tap time, so it can be set
 * before or after setData. show only places the popup, so an earlier setData call is what gives it
 * entries.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A small popup of entries under a view; a tap closes it and reports the entry's index and text. */
public class CopyMenu extends PopupWindow {

    /**
     * Gets the tapped entry's view, its position in the items array and its text.
     */
    public interface CopyMenuListener {
        void onMenuItemClick(View view, int index, String data);
    }

    private final LinearLayout box;
    private CopyMenuListener listener;

    public CopyMenu(Context context) {
        super(context);
        box = new LinearLayout(context);
        box.setBackgroundColor(0xff333333);
        setContentView(box);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable plus focusable lets a tap outside the popup, or the back key, close
        // it.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setData(final String[] items) {
        // Clears old entries so that repeated setData calls replace them instead of piling up.
        box.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            // Per-entry copy of the loop counter for the click listener to capture.
            final int index = i;
            TextView tv = new TextView(box.getContext());
            tv.setText(items[i]);
            tv.setTextColor(0xffffffff);
            int p = ScrollCompat.DimensionUtil.dpToPx(10);
            tv.setPadding(p, p, p, p);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the popup before the callback, so the listener can open another popup
                    // or page while this one is already gone.
                    dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(v, index, items[index]);
                    }
                }
            });
            box.addView(tv);
        }
    }

    public void setOnItemClickListener(CopyMenuListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
