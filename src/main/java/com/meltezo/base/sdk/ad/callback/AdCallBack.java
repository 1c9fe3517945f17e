package com.meltezo.base.sdk.ad.callback;

/**
 * The result of one ad load: the loaded ad, or the failure message.
 */
public interface AdCallBack<T> {

    void onAdLoad(T ad);

    void onAdFail(String msg);
}
