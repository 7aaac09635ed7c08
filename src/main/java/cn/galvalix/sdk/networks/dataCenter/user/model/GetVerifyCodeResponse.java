/*
 * Verify-code reply that carries only the base code and message.
 */
package cn.galvalix.sdk.networks.dataCenter.user.model;

import cn.galvalix.sdk.networks.business.MKBaseResponse;

public class GetVerifyCodeResponse extends MKBaseResponse {
}
