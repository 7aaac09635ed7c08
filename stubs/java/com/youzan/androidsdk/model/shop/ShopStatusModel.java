// Stand-in for the shop SDK's shop settings model (outside code no registry serves).
package com.youzan.androidsdk.model.shop;

public class ShopStatusModel {
    private boolean setShoppingCart;
    private boolean setCustomerReviews;

    public boolean isSetShoppingCart() {
        return setShoppingCart;
    }

    public boolean isSetCustomerReviews() {
        return setCustomerReviews;
    }
}
