/*
 * Form POST helper. httpPost copies the name/value pairs into a map and sends them through
 * MKNetworkWrap. It then posts a Message to the given handler with the caller's what code, whether
 * the request succeeds or fails.
 */
package cn.galvalix.sm.net;

import android.os.Handler;
import android.os.Message;

import cn.galvalix.sdk.networks.business.MKNetwork;
import cn.galvalix.sdk.networks.business.MKNetworkWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 表单请求；返回内容（失败为 ""）作为 msg.obj 交给 handler
 */
public class HttpHandler {

    public static List<BasicNameValuePair> getDefultParams() {
        // Each call returns a new, empty, mutable list for the caller to fill.
        return new ArrayList<>();
    }

    public static void httpPost(String url, List<BasicNameValuePair> params, final Handler handler, final int what) {
        HashMap<String, Object> map = new HashMap<>();
        for (BasicNameValuePair pair : params) {
            // If two pairs share a name, the later value overwrites the earlier one in the map.
            map.put(pair.getName(), pair.getValue());
        }
        MKNetworkWrap.getInstance().post(url, map, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String responseString) {
                // The what code passed by the caller comes back unchanged, so one handler can tell
                // several requests apart.
                Message.obtain(handler, what, responseString).sendToTarget();
            }

            @Override
            public void onError() {
                // A failure arrives with the same what code and an empty string as obj.
                Message.obtain(handler, what, "").sendToTarget();
            }
        });
    }
}
