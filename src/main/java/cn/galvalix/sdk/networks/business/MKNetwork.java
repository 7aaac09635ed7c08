/*
 * Only declares the raw-text callback that MKNetworkWrap.post delivers on the main thread.
 */
package cn.galvalix.sdk.networks.business;

public class MKNetwork {

    public interface NetworkListener {
        void onSuccess(String responseString);

        void onError();
    }
}
