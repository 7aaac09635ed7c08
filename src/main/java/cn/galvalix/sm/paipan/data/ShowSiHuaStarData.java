/*
 * One transformation flown from a palace stem: the star, its transformation, and the branch and
 * palace name it lands in, read from JSON.
 */
package cn.galvalix.sm.paipan.data;

import org.json.JSONObject;

/**
 * 宫干飞出的一化：星、化、落入的宫位
 */
public class ShowSiHuaStarData {

    public String star;
    public String siHua;
    public String diZhi;
    public String gongWei;

    public ShowSiHuaStarData(JSONObject o) {
        star = o.optString("star");
        siHua = o.optString("sihua");
        diZhi = o.optString("dizhi");
        gongWei = o.optString("gongwei");
    }
}
