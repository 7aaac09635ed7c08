/*
 * Stand-in for the shop SDK's entry point (sign-in is not rebuilt): keeps the synced token.
 */
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanSDK {
    private static YouzanToken token;

    public static void sync(Context context, YouzanToken t) {
        token = t;
    }

    public static YouzanToken getToken() {
        return token;
    }
}
