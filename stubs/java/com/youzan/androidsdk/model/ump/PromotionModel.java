// Stand-in for the shop SDK's promotion model (outside code no registry serves).
package com.youzan.androidsdk.model.ump;

public class PromotionModel {
    private String title;
    private int discount; // percent of the price paid, e.g. 80

    public String getTitle() {
        return title;
    }

    public int getDiscount() {
        return discount;
    }
}
