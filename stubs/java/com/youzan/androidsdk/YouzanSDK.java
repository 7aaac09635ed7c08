// Stand-in for the shop SDK's YouzanSDK entry (outside code no registry serves): keeps the synced
// token for the hybrid pages; sign-in itself is not rebuilt.
package com.youzan.androidsdk;

import android.content.Context;

public final class YouzanSDK {
    private static YouzanToken token;

    public static void sync(Context context, YouzanToken t) {
        token = t;
    }

    /** the last synced token, null before any sync */
    public static YouzanToken getToken() {
        return token;
    }

    private YouzanSDK() {
    }
}
