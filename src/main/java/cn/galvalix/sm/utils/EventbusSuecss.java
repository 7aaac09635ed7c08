/*
 * Event carrying a purchase result as a string and whether it was a VIP purchase; there are no
 * setters, so both values are fixed at construction.
 */
package cn.galvalix.sm.utils;

/**
 * 购买结果事件
 */
public class EventbusSuecss {

    private String isSuecss;
    private boolean buyVip;

    public EventbusSuecss(String isSuecss, boolean buyVip) {
        this.isSuecss = isSuecss;
        this.buyVip = buyVip;
    }

    public String getIsSuecss() {
        return isSuecss;
    }

    public boolean getBuyVip() {
        return buyVip;
    }
}
