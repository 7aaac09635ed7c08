/*
 * Static helpers for the pages: fresh view ids, a vertical scroll test over a group's direct
 * visible children, dp-to-pixel conversion from the system display density, and string resource
 * look-ups.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/** View ids, scroll checks, dp and resource look-ups for the pages. */
public final class ScrollCompat {

    public static final class ViewIdFactory {
        public static int generateViewId() {
            return View.generateViewId();
        }

        /** Whether a shown child of v can scroll in direction (never asks v itself). */
        public static boolean canScrollVertically(View v, int direction) {
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                // Only direct children are checked, not deeper descendants; direction follows
                // View.canScrollVertically, negative for up and positive for down.
                for (int i = 0; i < g.getChildCount(); i++) {
                    View c = g.getChildAt(i);
                    if (c.getVisibility() == View.VISIBLE && c.canScrollVertically(direction)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static final class DimensionUtil {
        public static int dpToPx(float dp) {
            // Uses the system density, not a context's, and rounds: 12 dp at density 1.5 gives 18
            // px.
            return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
        }
    }

    public static final class ResourceUtil {
        public static String getString(Context context, int id) {
            return context.getResources().getString(id);
        }

        public static String[] getStringArray(Context context, int id) {
            return context.getResources().getStringArray(id);
        }
    }

    /**
     * No instances; every helper is static.
     */
    private ScrollCompat() {
    }
}
