/*
 * Response type that adds no fields beyond the base code and message.
 */
package cn.galvalix.sdk.networks.business;

public class MKBaseDataResponse extends MKBaseResponse {
}
