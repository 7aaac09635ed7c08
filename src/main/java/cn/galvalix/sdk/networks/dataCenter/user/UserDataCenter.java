/*
 * Wraps the user-related endpoints as static calls. Each call builds a parameter map, posts it
 * through the MKNetworkWrap singleton, parses the reply into a typed response and routes it to the
 * caller's MKBusinessListener. Routing is the same in every method: an unparsable reply calls
 * nothing, a SUCCESS code calls onSuccess, other codes call onFail, and transport errors call
 * onError, except in the payment query. The two contact-transfer methods share one pipeline: pick
 * the entries whose id is empty or "0", wrap them with an owner id in a
 * TransferContactUploadModel, serialize that to JSON, patch the text and send it as a single form
 * value. Some calls take the user id from stored preferences rather than from their arguments.
 */
package cn.galvalix.sdk.networks.dataCenter.user;

import cn.galvalix.sdk.base.MKBaseData;
import cn.galvalix.sdk.networks.business.MKBaseDataResponse;
import cn.galvalix.sdk.networks.business.MKBaseResponse;
import cn.galvalix.sdk.networks.business.MKBusinessListener;
import cn.galvalix.sdk.networks.business.MKNetwork;
import cn.galvalix.sdk.networks.business.MKNetworkWrap;
import cn.galvalix.sdk.networks.business.MKResponseCode;
import cn.galvalix.sdk.networks.dataCenter.user.model.GetContactsResponse;
import cn.galvalix.sdk.networks.dataCenter.user.model.GetPhoneLoginResponse;
import cn.galvalix.sdk.networks.dataCenter.user.model.GetVerifyCodeResponse;
import cn.galvalix.sdk.networks.dataCenter.user.model.TransferContactResponse;
import cn.galvalix.sdk.networks.dataCenter.user.model.TransferContactUploadModel;
import cn.galvalix.sdk.networks.dataCenter.user.model.UserDateInfo;
import cn.galvalix.sdk.networks.jsonUtils.JSONUtil;
import cn.galvalix.sdk.utils.LogUtils;
import cn.galvalix.sdk.utils.SPUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 用户相关接口
 */
public class UserDataCenter {

    /**
     * 获取命造列表
     */
    public static void getContacts(String pageSize, String pageNum, int userId, final MKBusinessListener listener){
        // pageSize and pageNum travel as strings and userId as an int, each passed through exactly
        // as given.
        HashMap<String,Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        params.put("userId", userId);

        MKNetworkWrap.getInstance().post("http://api.example/doushu/getContacts",params,new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String responseString) {
                GetContactsResponse response = GetContactsResponse.parseModel(responseString, GetContactsResponse.class);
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



    /**
     * 获取验证码
     */
    public static void getVerifyCode(String phoneNumber, final MKBusinessListener listener){
        HashMap<String,Object> params = new HashMap<>();
        // Only the phone number is sent, and its format is not checked before posting.
        params.put("phoneNumber", phoneNumber);

        MKNetworkWrap.getInstance().post("http://api.example/doushu/verifyCode", params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String responseString) {
                GetVerifyCodeResponse response = MKBaseResponse.parseModel(responseString, GetVerifyCodeResponse.class);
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

    /**
     * 获取登录id
     */
    public static void getLoginId(String accountNumber,String verifyCode, String unionId, String registerWay,final MKBusinessListener listener){
        // The request mixes caller values with fixed ones: client is always "Android", and userId
        // comes from MKBaseData at call time rather than from the arguments.
        HashMap<String,Object> params = new HashMap<>();
        params.put("accountNumber", accountNumber);
        params.put("client", "Android");
        params.put("registerWay", registerWay);
        params.put("unionId", unionId);
        params.put("userId", MKBaseData.getUserId());
        // verifyCode is left out entirely when it is null or empty, so in that case the server
        // sees no verifyCode key rather than an empty value.
        if (verifyCode != null && verifyCode.length() > 0){
            params.put("verifyCode", verifyCode);
        }


        MKNetworkWrap.getInstance().post("http://api.example/doushu/login", params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String responseString) {
                GetPhoneLoginResponse response = MKBaseResponse.parseModel(responseString, GetPhoneLoginResponse.class);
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

    /**
     *  游客导入
     */
    public static void transferContactInNoLogin(List<UserDateInfo> userDateInfos, String usid, final MKBusinessListener listener){

        // Used without login, so the caller-supplied usid becomes both the model's belongUserId
        // and the userId form field.
        HashMap<String, Object> map = new HashMap<>();

        // Logs the whole input list as JSON before any filtering.
        LogUtils.i("JSONUtil.userDateInfos-->", JSONUtil.objectToJson(userDateInfos));
        //第一步先将用户的命造列表
        TransferContactUploadModel model = new TransferContactUploadModel();

        model.setBelongUserId(usid);

        // An empty list ends the call here, and the listener is not invoked.
        if (userDateInfos.size() == 0) {
            return;
        }
        int length = 0;

        // 统计尚未上传（id 为空或 0）的命造
        for (int i = 0; i < userDateInfos.size(); i++) {
            // The first pass counts unsent entries so the array can be sized exactly. A null id
            // anywhere aborts the whole upload with no callback, even if other entries are unsent.
            // For ids "", "12", "0" the count is 2.
            String id = userDateInfos.get(i).getId();
            if (id == null) {
                return;
            }
            if (id.equals("") || id.equals("0")) {
                length++;
            }
        }

        if (length == 0) {
            return;
        }

        // The second pass fills toUpload in list order. Every id was checked for null in the first
        // pass, so equals cannot throw here. For ids "", "12", "0" the array holds entries 0 and
        // 2, and k ends at 2, matching length.
        UserDateInfo[] toUpload = new UserDateInfo[length];
        int k = 0;
        for (int i = 0; i < userDateInfos.size(); i++) {
            String id = userDateInfos.get(i).getId();
            if (id.equals("") || id.equals("0")) {
                toUpload[k] = userDateInfos.get(i);
                k++;
            }
        }

        model.setContacts(toUpload);


        // Serializes the wrapper, then rewrites the text so that a nested value produced as a
        // quoted string is sent as a raw JSON array.
        String contactJsonStr = JSONUtil.objectToJson(model);

        // Every backslash is dropped, not only those belonging to the nested string, so any
        // escaped character inside a field value loses its escape as well.
        contactJsonStr = contactJsonStr.replace("\\","");
        //替换脏数据
        contactJsonStr = contactJsonStr.replace("\":\"[{", "\":[{");
        // Together with the two lines above: "k":"[{\"a\":\"1\"}]"} becomes "k":"[{"a":"1"}]"},
        // then "k":[{"a":"1"}]"}, then "k":[{"a":"1"}]}.
        contactJsonStr = contactJsonStr.replace("]\"}", "]}");

        LogUtils.i("JSONUtil.model-->", contactJsonStr);
        // The patched JSON is sent as one form value, contactJsonStr, alongside a plain userId
        // field.
        map.put("contactJsonStr", contactJsonStr);
        map.put("userId", usid);
        LogUtils.i("userId.model-->",usid);

        MKNetworkWrap.getInstance().post("http://api.example/doushu/transferContactInNoLogin", map, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String responseString) {
                TransferContactNoLoginResponse response = TransferContactNoLoginResponse.parseModel(responseString, TransferContactNoLoginResponse.class);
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


    /**
     * 登录状态下命造导入接口
     */
    public static void transferContact(List<UserDateInfo> userDateInfos, int usid, final MKBusinessListener listener){

        // Logged-in variant of the transfer above, with the same filtering, serialization and text
        // patching. Here usid only fills belongUserId, while the userId form field is read from
        // SPUtils under "userId".
        HashMap<String, Object> map = new HashMap<>();

        LogUtils.i("JSONUtil.userDateInfos-->", JSONUtil.objectToJson(userDateInfos));
        //第一步先将用户的命造列表
        TransferContactUploadModel model = new TransferContactUploadModel();

        model.setBelongUserId(String.valueOf(usid));

        // Same early exits as the no-login transfer: an empty list, any null id, or nothing left
        // to send all return with no callback.
        if (userDateInfos.size() == 0) {
            return;
        }
        int length = 0;

        // 统计尚未上传（id 为空或 0）的命造
        for (int i = 0; i < userDateInfos.size(); i++) {
            String id = userDateInfos.get(i).getId();
            if (id == null) {
                return;
            }
            if (id.equals("") || id.equals("0")) {
                length++;
            }
        }

        if (length == 0) {
            return;
        }

        UserDateInfo[] toUpload = new UserDateInfo[length];
        int k = 0;
        for (int i = 0; i < userDateInfos.size(); i++) {
            String id = userDateInfos.get(i).getId();
            if (id.equals("") || id.equals("0")) {
                toUpload[k] = userDateInfos.get(i);
                k++;
            }
        }

        model.setContacts(toUpload);


        String contactJsonStr = JSONUtil.objectToJson(model);

        contactJsonStr = contactJsonStr.replace("\\","");
        //替换脏数据
        contactJsonStr = contactJsonStr.replace("\":\"[{", "\":[{");
        contactJsonStr = contactJsonStr.replace("]\"}", "]}");

        LogUtils.i("JSONUtil.model-->", contactJsonStr);
        map.put("contactJsonStr", contactJsonStr);
        // userId here is the stored preference value, so it can differ from the usid argument
        // passed in.
        map.put("userId", SPUtils.getInt("userId"));
        LogUtils.i("userId.model-->", "" + SPUtils.getInt("userId"));

        MKNetworkWrap.getInstance().post("http://api.example/doushu/transferContact", map, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String responseString) {
                TransferContactResponse response = TransferContactResponse.parseModel(responseString, TransferContactResponse.class);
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

    /**
     * 删除命造
     */
    public static void getDelContacts(String contactId, final MKBusinessListener listener) {

        HashMap<String, Object> map = new HashMap<>();

        // The single id is wrapped in a one-element array and sent as that array's JSON text
        // rather than as a bare id, so the endpoint always receives a list.
        String[] strings = {contactId};
        LogUtils.i("strings--->", JSONUtil.objectToJson(strings));
        map.put("contactIds", JSONUtil.objectToJson(strings));
        // userId comes from stored preferences, not from an argument.
        map.put("userId", SPUtils.getInt("userId"));


        MKNetworkWrap.getInstance().post("http://api.example/doushu/delContacts", map, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String responseString) {
                // Deletion replies are parsed as the generic MKBaseDataResponse.
                MKBaseDataResponse response = MKBaseResponse.parseModel(responseString, MKBaseDataResponse.class);

                if (response != null) {
                    if (MKResponseCode.SUCCESS == response.getCode()) {
                        listener.onSuccess(response);
                    } else {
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

    /**
     * 获取所有的支付方式
     */
    public static void getAllPayMothod(String productType, int userId, String payChannel, int rechargeAmount,
                                       int contactId,String subProductType,
                                       int liuNin, String liuYue,int daYunNum,
                                       final MKBusinessListener listener) {
        //上传服务器数据
        HashMap<String, Object> map = new HashMap<>();
        // Besides the caller's values, this request always carries client "dshuAndroid" and
        // isSandBox 1.
        map.put("productType", productType);
        map.put("userId", userId);
        map.put("payChannel", payChannel);
        map.put("client","dshuAndroid");
        //充值金额
        map.put("rechargeAmount",rechargeAmount);
        //命造Id
        map.put("contactId",contactId);
        //子产品类型
        map.put("subProductType",subProductType);

        // liuNin and daYunNum are sent as ints while liuYue is sent as a string, each in the type
        // the caller passed.
        map.put("liuNin",liuNin);
        //流月
        map.put("liuYue",liuYue);
        //大运序号
        map.put("daYunNum",daYunNum);
        map.put("isSandBox",1);
        MKNetworkWrap.getInstance().post("http://10.0.1.179:8090/doushu/chargeRequest", map, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String responseString) {
                AllPayMethodResponse response = AllPayMethodResponse.parseModel(responseString, AllPayMethodResponse.class);
                // The parsed response, or null, is logged before routing.
                LogUtils.d( "responseaaaaaaaaaaaaaaaaaaa" + response);
                if (response != null) {
                    if (MKResponseCode.SUCCESS == response.getCode()) {
                        listener.onSuccess(response);
                    } else {
                        listener.onFail(response);
                    }
                }
            }

            // A transport error ends here with no listener callback, so callers get no signal for
            // it.
            @Override
            public void onError() {

            }
        });
    }


}
