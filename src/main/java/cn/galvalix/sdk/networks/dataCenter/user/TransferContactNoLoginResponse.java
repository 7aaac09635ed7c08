package cn.galvalix.sdk.networks.dataCenter.user;

import cn.galvalix.sdk.networks.dataCenter.user.model.TransferContactResponse;

/**
 * 游客导入的返回，与登录导入同形
 */
public class TransferContactNoLoginResponse extends TransferContactResponse {
}
