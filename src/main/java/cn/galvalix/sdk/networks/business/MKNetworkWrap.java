/*
 * Sends form-encoded POST requests on a new thread for each call and hands the response body back
 * on the main thread. post runs request in the background. request builds the UTF-8 form body,
 * opens an HttpURLConnection, and returns the body text only when the status is 200. Any exception
 * or non-200 status becomes null, which post reports as onError; otherwise onSuccess receives the
 * raw string unparsed.
 */
package cn.galvalix.sdk.networks.business;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单 POST（UTF-8），后台线程请求，主线程回调
 */
public class MKNetworkWrap {

    /**
     * Created lazily; getInstance is synchronized so concurrent first calls still create a single
     * instance.
     */
    private static MKNetworkWrap instance;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread called
     * post.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MKNetworkWrap getInstance() {
        if (instance == null) {
            instance = new MKNetworkWrap();
        }
        return instance;
    }

    public void post(final String url, final HashMap<String, Object> params, final MKNetwork.NetworkListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = request(url, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local because the inner Runnable can only capture final
                // variables; null here means the request failed.
                final String result = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onError();
                        } else {
                            listener.onSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    private String request(String url, HashMap<String, Object> params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Entries follow HashMap iteration order, so parameter order is not fixed. Keys and values
        // are URL-encoded, values through String.valueOf, so a null value is sent as the text
        // null; for example {a=1, b=x y} gives a=1&b=x+y in some order.
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each time out after 10 seconds; the resulting exception reaches
        // post and is reported as onError.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        // Any status other than 200, even another 2xx code, returns null and is reported as
        // onError.
        if (conn.getResponseCode() != 200) {
            conn.disconnect();
            return null;
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        // read returns -1 at end of stream, which ends the loop; bytes are decoded as UTF-8 only
        // after all have been collected.
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        conn.disconnect();
        return buf.toString("UTF-8");
    }
}
