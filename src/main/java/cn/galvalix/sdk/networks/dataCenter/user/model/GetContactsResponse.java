/*
 * Gson target for a contacts reply: data carries a list of UserDateInfo contacts and a list of
 * MingPan entries. Each MingPan has a title, subtitle, description, viewed flag and icon, all held
 * as strings.
 */
package cn.galvalix.sdk.networks.dataCenter.user.model;

import cn.galvalix.sdk.networks.business.MKBaseResponse;

import java.util.List;

/**
 * data.contacts 命造列表；data.mingPanList 命盘列表
 */
public class GetContactsResponse extends MKBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Either list is null, not empty, when its key is missing from the JSON, so callers must
         * check before iterating.
         */
        private List<UserDateInfo> contacts;
        private List<MingPan> mingPanList;

        public List<UserDateInfo> getContacts() {
            return contacts;
        }

        public List<MingPan> getMingPanList() {
            return mingPanList;
        }
    }

    public static class MingPan {
        private String title;
        private String subTitle;
        private String description;
        /**
         * Kept as a string, so callers compare its text rather than test a boolean.
         */
        private String isViewd;
        private String panIcon;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getDescription() {
            return description;
        }

        public String getIsViewd() {
            return isViewd;
        }

        public String getPanIcon() {
            return panIcon;
        }
    }
}
