package cn.galvalix.sm.paipan.util;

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
            isOK = json.optInt("code", -1) == 0;
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                JsonBody = data;
            }
        } catch (Exception e) {
            isOK = false;
        }
    }
}
