/*
 * Builds a title-less dialog pinned to the bottom of the screen at full width, wrapping the
 * subclass's content view in a FrameLayout.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/** A bottom dialog whose content the subclass makes (at construction). */
public abstract class SkuDialogs extends Dialog {

    public interface DialogListener {
        void onDialogClick(Dialog dialog, int which);
    }

    public SkuDialogs(Context context) {
        super(context);
        // Must come before setContentView, because window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        // Runs the subclass hook before the subclass's own field initializers and constructor
        // body.
        root.addView(onCreateContentView(context, root));
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract View onCreateContentView(Context context, ViewGroup parent);
}
