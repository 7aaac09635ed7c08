package cn.galvalix.sm.paipan.js;

/**
 * 排盘 JS 调用的结果回调
 */
public interface JSInterface {
    void callback(int backCode, String value);
}
