/*
 * Upload payload in which contacts is held as a JSON array string rather than as nested objects.
 */
package cn.galvalix.sdk.networks.dataCenter.user.model;

import cn.galvalix.sdk.networks.jsonUtils.JSONUtil;

/**
 * 命造导入的上传数据；contacts 以 JSON 文本保存
 */
public class TransferContactUploadModel {

    private String belongUserId;
    private String contacts;

    public void setBelongUserId(String belongUserId) {
        this.belongUserId = belongUserId;
    }

    public void setContacts(UserDateInfo[] contacts) {
        // Serialized when set, so later changes to the passed array are not reflected here.
        this.contacts = JSONUtil.objectToJson(contacts);
    }
}
