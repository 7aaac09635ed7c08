package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens a url through the page's router, or with the system when there is none. */
public final class PageNavigator {
    public static void open(Context context, String url, PageLoader router) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (router != null) {
            router.loadUrl(url);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private PageNavigator() {
    }
}
