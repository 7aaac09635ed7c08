/*
 * One row of the home three-harmony list. It is built from a JSON object with optString, which
 * gives empty strings for missing keys. It keeps the earth-chart and person-chart star and palace
 * data as unparsed JSON text, for use as activity extras.
 */
package cn.galvalix.sm.paipan;

import org.json.JSONObject;

/**
 * 首页三合盘列表的一行（三合盘列表页面算出）；地盘、人盘另带星曜与宫位（JSON 文本）
 */
public class SanhePanListModel {

    private String title;
    private String subTitle;
    private String diPanStarArray;
    private String diPanGongWei;
    private String renPanStarArray;
    private String renPanGongWei;

    /**
     * The four chart fields are kept as text and are not parsed here.
     */
    public SanhePanListModel(JSONObject o) {
        title = o.optString("title");
        subTitle = o.optString("subTitle");
        diPanStarArray = o.optString("diPanStarArray");
        diPanGongWei = o.optString("diPanGongWei");
        renPanStarArray = o.optString("renPanStarArray");
        renPanGongWei = o.optString("renPanGongWei");
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDiPanStarArray() {
        return diPanStarArray;
    }

    public String getDiPanGongWei() {
        return diPanGongWei;
    }

    public String getRenPanStarArray() {
        return renPanStarArray;
    }

    public String getRenPanGongWei() {
        return renPanGongWei;
    }
}
