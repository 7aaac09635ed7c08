/*
 * One palace's major-period age range, read from JSON; current marks the period the user is in
 * now.
 */
package cn.galvalix.sm.paipan.data;

import org.json.JSONObject;

/**
 * 岁运指数：一个宫位的大限岁数
 */
public class AgeIndexModel {

    public String diZhi;
    public int start;
    public int end;
    public boolean current;     // 当前大限

    public AgeIndexModel(JSONObject o) {
        diZhi = o.optString("dizhi");
        start = o.optInt("start");
        end = o.optInt("end");
        current = o.optBoolean("current");
    }
}
