/*
 * Holds the code value 0 that marks a successful reply.
 */
package cn.galvalix.sdk.networks.business;

public class MKResponseCode {
    public static final int SUCCESS = 0;
}
