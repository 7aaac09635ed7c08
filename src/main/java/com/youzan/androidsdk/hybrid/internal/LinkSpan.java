/*
 * A clickable text span that holds a url, a colour and a listener. It is drawn in that colour with
 * no underline, and a tap passes the widget, the span and the url to the listener.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A coloured link in text; a tap goes to its listener with the url. */
public class LinkSpan extends ClickableSpan {

    public interface OnLinkClickListener {
        void onLinkClick(View v, LinkSpan span, String urlString);
    }

    private final String url;
    private final int color;
    private final OnLinkClickListener listener;

    public LinkSpan(String url, int color, OnLinkClickListener listener) {
        this.url = url;
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The listener is called directly, so the constructor must receive a non-null one.
        listener.onLinkClick(widget, this, url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        // Removes the default link underline.
        ds.setUnderlineText(false);
    }
}
