/*
 * Gson target for an order reply: data carries the order id, the payment status as text and the
 * recharge amount as a whole number. Fields left out of the JSON stay null or 0.
 */
package cn.galvalix.sdk.networks.dataCenter.user;

import cn.galvalix.sdk.networks.business.MKBaseResponse;

/**
 * 下单返回的充值订单
 */
public class AllPayMethodResponse extends MKBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderId;
        private String payStatus;
        private int rechargeAmount;

        public String getOrderId() {
            return orderId;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public int getRechargeAmount() {
            return rechargeAmount;
        }
    }
}
