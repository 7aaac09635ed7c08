// Stand-in for the shop SDK's shop model (outside code no registry serves).
package com.youzan.androidsdk.model.shop;

public class ShopBasicModel {
    private long sid;
    private String name;
    private String url;

    public long getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
