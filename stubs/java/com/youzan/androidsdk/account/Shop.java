// Stand-in for the shop SDK's account.Shop (outside code no registry serves): the current shop's basics.
package com.youzan.androidsdk.account;

public final class Shop {
    private static long sid;
    private static String shopName;
    private static String shopUrl;

    public static void set(long id, String name, String url) {
        sid = id;
        shopName = name;
        shopUrl = url;
    }

    public static long getSid() {
        return sid;
    }

    public static String getShopName() {
        return shopName;
    }

    public static String getShopUrl() {
        return shopUrl;
    }

    private Shop() {
    }
}
