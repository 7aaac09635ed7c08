/*
 * Parses a server reply whose data is an array. isOK is true only when code equals
 * MKResponseCode.SUCCESS, and JsonBody keeps its empty array unless data is an array. Text that is
 * not JSON leaves isOK false and JsonBody empty.
 */
package cn.galvalix.sm.paipan.util;

import cn.galvalix.sdk.networks.business.MKResponseCode;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * data 为数组的返回
 */
public class HttpNewArrayResult {

    public boolean isOK = false;
    public JSONArray JsonBody = new JSONArray();

    public HttpNewArrayResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            isOK = json.optInt("code", -1) == MKResponseCode.SUCCESS;
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                JsonBody = data;
            }
        } catch (Exception e) {
            isOK = false;
        }
    }
}
