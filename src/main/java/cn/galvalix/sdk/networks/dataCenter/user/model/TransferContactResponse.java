/*
 * Gson target for a contact import reply whose data.contacts lists the saved UserDateInfo entries;
 * the guest variant subclasses it unchanged.
 */
package cn.galvalix.sdk.networks.dataCenter.user.model;

import cn.galvalix.sdk.networks.business.MKBaseResponse;

import java.util.List;

/**
 * data.contacts 已保存的命造（带新 id）
 */
public class TransferContactResponse extends MKBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<UserDateInfo> contacts;

        public List<UserDateInfo> getContacts() {
            return contacts;
        }
    }
}
