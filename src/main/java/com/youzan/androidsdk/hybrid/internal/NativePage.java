package com.youzan.androidsdk.hybrid.internal;

import android.content.Intent;

/** A native shop page shown by the container (its PageLoader is the router). */
public interface NativePage {
    int getPageType();

    String getTitle();

    void sharePage();

    boolean receiveFile(int reqCode, Intent data);

    void setPageRouter(PageLoader router);

    PageLoader getPageRouter();
}
