/*
 * Three-way callback for a server reply; LoginActivity shows onFail's message and leaves onError
 * empty.
 */
package cn.galvalix.sdk.networks.business;

public interface MKBusinessListener {
    void onSuccess(MKBaseResponse response);

    void onFail(MKBaseResponse response);

    void onError();
}
