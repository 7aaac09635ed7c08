/*
 * Compares a paid result's order status with two fixed strings, using exact, case-sensitive
 * matching.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.trade.TradePaidModel;

/** The paid result's order state. */
public final class PaidChecker {
    public static final String UNPAID = "WAIT_BUYER_PAY";
    public static final String FAILED = "PAY_FAILED";

    public static boolean isUnpaid(TradePaidModel m) {
        // Calling equals on the constant means a null status gives false instead of an exception.
        return UNPAID.equals(m.getOrder().status);
    }

    public static boolean isFailed(TradePaidModel m) {
        return FAILED.equals(m.getOrder().status);
    }

    private PaidChecker() {
    }
}
