// Stand-in for the shop SDK's paid-result model (outside code no registry serves), read from the shop's JSON.
package com.youzan.androidsdk.model.trade;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

import java.util.List;

public class TradePaidModel {
    private Order order;
    private boolean allowShare;
    private GoodsShareModel share;
    private boolean paidPromotion;
    private Ext paidPromotionExt;
    private boolean hasFission;
    private Ext fissionExt;
    private List<Goods> recommends;

    public Order getOrder() {
        return order;
    }

    public boolean isAllowShare() {
        return allowShare;
    }

    public GoodsShareModel getShare() {
        return share;
    }

    public boolean isPaidPromotion() {
        return paidPromotion;
    }

    public Ext getPaidPromotionExt() {
        return paidPromotionExt;
    }

    public boolean isHasFission() {
        return hasFission;
    }

    public Ext getFissionExt() {
        return fissionExt;
    }

    public List<Goods> getRecommends() {
        return recommends;
    }

    public static class Order {
        public String orderNo;
        public String status;
        public String title;
        public long payment; // 分
        public String detailUrl;

        public String getDetailUrl() {
            return detailUrl;
        }
    }

    /** a promotion or fission block: its text and link */
    public static class Ext {
        public String title;
        public String url;
    }

    public static class Goods {
        public String alias;
        public String title;
        public long price;
        public String url;
    }
}
