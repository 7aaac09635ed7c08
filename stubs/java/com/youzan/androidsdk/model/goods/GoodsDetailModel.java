// Stand-in for the shop SDK's goods model (outside code no registry serves), read from the shop's JSON.
package com.youzan.androidsdk.model.goods;

public class GoodsDetailModel {
    private String alias;
    private long numIid;
    private String title;
    private String picUrl;
    private String desc;
    private String shareUrl;
    private long price;        // 分, lowest
    private long maxPrice;     // 分
    private long originPrice;  // 分, 0 = none
    private int stock;
    private boolean isDisplay; // on sale

    public String getAlias() {
        return alias;
    }

    public long getNumIid() {
        return numIid;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public long getPrice() {
        return price;
    }

    public long getMaxPrice() {
        return maxPrice;
    }

    public long getOriginPrice() {
        return originPrice;
    }

    public int getStock() {
        return stock;
    }

    public boolean isDisplay() {
        return isDisplay;
    }
}
