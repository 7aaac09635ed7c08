/*
 * Parses a server reply whose data is an object and keeps its message too. When the text is not
 * JSON, the error is swallowed and the fields keep their defaults: isOK false, message "",
 * JsonBody null.
 */
package cn.galvalix.sm.paipan.util;

import cn.galvalix.sdk.networks.business.MKResponseCode;

import org.json.JSONObject;

/**
 * {"code":0,"message":"ok","data":{...}}：isOK 为 code 0，JsonBody 为 data（没有时 null）
 */
public class HttpNewResult {

    public boolean isOK = false;
    public String message = "";
    public JSONObject JsonBody = null;

    public HttpNewResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            isOK = json.optInt("code", -1) == MKResponseCode.SUCCESS;
            // optString yields "" when message is absent.
            message = json.optString("message");
            JsonBody = json.optJSONObject("data");
        } catch (Exception e) {
            isOK = false;
        }
    }
}
