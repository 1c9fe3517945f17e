/*
 * Declares the loads that an ad SDK's loader serves: a splash, an insert ad, a rewarded video, or
 * an insert ad and a video asked for together. Every result comes back through an AdCallBack,
 * either as the loaded ad or as a failure message.
 */
package com.meltezo.base.sdk.ad.abs;

import android.app.Activity;

import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * The requests an ad SDK's loader serves.
 */
public abstract class AbsAdLoader {

    public abstract Double getMaxECpm();

    public abstract void loadSplash(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdSplashData> adLoaderCallBack);

    public abstract void loadInsertAd(BaseAdRequestConfig config, AdCallBack<CAdData> callBack);

    /**
     * The insert ad and the video each have their own config and callback, so each result arrives
     * on its own callback.
     */
    public abstract void loadVideoWithInsertAd(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> insertCallBack, BaseAdRequestConfig configV, AdCallBack<CAdVideoData> videoCallBack);

    public abstract void loadVideo(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> videoCallBack);
}
