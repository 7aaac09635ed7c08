package com.youzan.androidsdk.hybrid.internal;

/** Where the goods page sends a "present" (gift) url. */
public interface DetailFrame {
    void present(String url);
}
