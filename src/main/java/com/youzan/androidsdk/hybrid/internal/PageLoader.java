package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

/** The pages' router: the container that shows a url (native page or web) and load errors. */
public interface PageLoader {
    void loadUrl(String url);

    void showError(Context context, Throwable error);
}
