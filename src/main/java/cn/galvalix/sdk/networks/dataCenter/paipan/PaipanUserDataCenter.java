/*
 * Posts a paging request for one user's chart list and hands the outcome to the caller's listener.
 * Parameters go into a map, MKNetworkWrap posts them, and the reply is parsed as
 * GetContactsResponse. A SUCCESS code goes to onSuccess, any other code goes to onFail, and a
 * transport error goes to onError.
 */
package cn.galvalix.sdk.networks.dataCenter.paipan;

import cn.galvalix.sdk.networks.business.MKBaseResponse;
import cn.galvalix.sdk.networks.business.MKBusinessListener;
import cn.galvalix.sdk.networks.business.MKNetwork;
import cn.galvalix.sdk.networks.business.MKNetworkWrap;
import cn.galvalix.sdk.networks.business.MKResponseCode;
import cn.galvalix.sdk.networks.dataCenter.user.model.GetContactsResponse;

import java.util.HashMap;

public class PaipanUserDataCenter {

    /**
     * 获取命盘列表
     */
    public static void getMingPanList(String pageSize, String pageNum, String userId, final MKBusinessListener listener){
        HashMap<String,Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        params.put("userId", userId);

        MKNetworkWrap.getInstance().post("http://api.example/doushu/getMingPanList",params,new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String responseString) {
                GetContactsResponse response = MKBaseResponse.parseModel(responseString, GetContactsResponse.class);
                // A reply that fails to parse yields null here, and then the listener is never
                // called.
                if (response != null){
                    if (MKResponseCode.SUCCESS == response.getCode()){
                        listener.onSuccess(response);
                    }else {
                        listener.onFail(response);
                    }
                }
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }
}
