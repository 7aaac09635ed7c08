// Stand-in for the shop SDK's basic.WebUtil (outside code no registry serves): text to the clipboard.
package com.youzan.androidsdk.basic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class WebUtil {
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    private WebUtil() {
    }
}
