package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.YouzanToken;

/** What the container calls on its page: token synced, reload. */
public interface PageLifecycle {
    void sync(YouzanToken token);

    void reload();
}
