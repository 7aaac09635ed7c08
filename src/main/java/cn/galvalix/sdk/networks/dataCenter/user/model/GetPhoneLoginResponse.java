/*
 * Gson target for the login reply; LoginActivity stores data.userId in preferences, where any
 * value above 0 means logged in.
 */
package cn.galvalix.sdk.networks.dataCenter.user.model;

import cn.galvalix.sdk.networks.business.MKBaseResponse;

public class GetPhoneLoginResponse extends MKBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int userId;

        public int getUserId() {
            return userId;
        }
    }
}
