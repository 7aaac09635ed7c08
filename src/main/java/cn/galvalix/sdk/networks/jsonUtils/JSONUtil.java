/*
 * Serializes any object to JSON with Gson, leaving characters such as < and = unescaped.
 */
package cn.galvalix.sdk.networks.jsonUtils;

import com.google.gson.GsonBuilder;

public class JSONUtil {

    public static String objectToJson(Object object) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(object);
    }
}
