package com.youzan.androidsdk.hybrid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.internal.GlobalEvents;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.galvalix.sm.StandIn;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: a YouzanHybrid on screen, views by text, waits, and the events the pages dispatch. */
class Pages implements GlobalEvents.Listener {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final YouzanHybrid hybrid = new YouzanHybrid(activity);
    final List<String> events = new ArrayList<>();

    Pages() {
        activity.setContentView(hybrid);
        GlobalEvents.subscribe(this);
    }

    @Override
    public boolean onEvent(Context context, String name, String data) {
        events.add(name + " " + data);
        return true;
    }

    static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    static TextView await(final View root, final String text) {
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() { return find(root == null ? dialog() : root, text) != null; }
        });
        return find(root == null ? dialog() : root, text);
    }

    static void click(View root, String text) {
        find(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
