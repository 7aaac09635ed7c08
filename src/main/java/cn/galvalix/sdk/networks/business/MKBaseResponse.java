/*
 * Holds the code and message shared by every server reply, and parses JSON text into any subclass,
 * each of which adds its own data field.
 */
package cn.galvalix.sdk.networks.business;

import com.google.gson.Gson;

/**
 * 接口返回 {"code":0,"message":"ok","data":...}
 */
public class MKBaseResponse {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 解析失败返回 null
     */
    public static <T extends MKBaseResponse> T parseModel(String json, Class<T> cls) {
        try {
            // Any parse exception, such as malformed JSON, yields null, so callers must handle
            // null before calling getters.
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
