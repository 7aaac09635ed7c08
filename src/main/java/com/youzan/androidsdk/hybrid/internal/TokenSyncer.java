/*
 * Keeps a process-wide token set by sync, falling back to the SDK's, and performs the pages' GET
 * requests. fetch builds the URL from query pairs and the access token and reads the response on a
 * new thread. It then unwraps a JSON envelope of code, message and data and posts either onData or
 * onFail to the main looper. Each fetch starts its own thread and delivers exactly one callback.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.shop.ShopBasicModel;
import com.youzan.androidsdk.model.shop.ShopStatusModel;
import com.youzan.androidsdk.model.ump.PromotionModel;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The synced token and the pages' data requests, which carry it (plain http, off the main thread). */
public final class TokenSyncer {
    public static final String API = "http://h5.shop.example/hybrid/";

    /** the goods page loader's listener */
    public interface TokenListener {
        void onDetailLoaded(GoodsDetailModel goodsDetail, PromotionModel promotion, ShopStatusModel statusModel, ShopBasicModel shopBasic, SkuState skuState);

        void onError(String s);

        /** after onDetailLoaded */
        void onReady();

        long getNumIid();

        String getAlias();

        void showPresent(String url);
    }

    /** a data reply: the "data" JSON text, or the failure message */
    public interface Reply {
        void onData(String data);

        void onFail(String message);
    }

    private static YouzanToken token;
    /**
     * Bound to the main looper so replies run on the UI thread and callers may touch views.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void sync(YouzanToken t) {
        token = t;
    }

    /** the container's token, else the SDK's */
    public static YouzanToken getToken() {
        return token != null ? token : YouzanSDK.getToken();
    }

    /** GET API + path with params (pairs of name, value) and the access token; reply on the main looper. */
    public static void fetch(String path, final Reply reply, String... params) {
        Uri.Builder b = Uri.parse(API + path).buildUpon();
        // Reads name and value pairs, dropping an odd trailing name; alias, a, sku_id, 7 gives
        // ?alias=a&sku_id=7.
        for (int i = 0; i + 1 < params.length; i += 2) {
            b.appendQueryParameter(params[i], params[i + 1]);
        }
        YouzanToken t = getToken();
        // With no token, or a token without an access token, the request goes out without one.
        if (t != null && t.getAccessToken() != null) {
            b.appendQueryParameter("access_token", t.getAccessToken());
        }
        final String url = b.build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = null;
                String error;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    // Statuses of 400 and above read the error stream so a JSON error body is
                    // still parsed. A null stream leaves an empty body, which fails parsing and
                    // becomes the error.
                    InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while (in != null && (n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    JSONObject json = new JSONObject(out.toString("UTF-8"));
                    // The server message is kept as the failure text; optString gives an empty
                    // string when it is absent.
                    error = json.optString("message");
                    // Only code 0 counts as success, and a missing code defaults to -1. optString
                    // turns object or array data into its JSON text.
                    if (json.optInt("code", -1) == 0) {
                        data = json.optString("data");
                    }
                } catch (Exception e) {
                    // String.valueOf keeps the text non-null, so onFail never receives null.
                    error = String.valueOf(e.getMessage());
                }
                final String d = data;
                final String m = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (d != null) {
                            reply.onData(d);
                        } else {
                            reply.onFail(m);
                        }
                    }
                });
            }
        }).start();
    }

    private TokenSyncer() {
    }
}
