package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Events of the pages to whoever subscribed (the host app, the bottom bar's cart count). */
public final class GlobalEvents {

    public interface Listener {
        /** true when the event was handled */
        boolean onEvent(Context context, String name, String data);
    }

    private static final List<Listener> listeners = new ArrayList<>();

    public static void subscribe(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unsubscribe(Listener listener) {
        listeners.remove(listener);
    }

    /** true when a listener handled it */
    public static boolean dispatch(Context context, String name, String data) {
        boolean handled = false;
        for (Listener l : new ArrayList<>(listeners)) {
            handled |= l.onEvent(context, name, data);
        }
        return handled;
    }

    public static void notifyEvent(Context context, String name) {
        dispatch(context, name, null);
    }

    private GlobalEvents() {
    }
}
