package com.meltezo.gromore;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * A rewarded video of the Gromore module: it loads an ad of type T and hands itself to the
 * callback once loaded.
 */
public abstract class CAdVideoBase<T> implements CAdVideoData {

    protected final Activity activity;
    protected final BaseAdRequestConfig config;
    protected final AdCallBack<CAdVideoData> adCallBackBase;
    /** Never null; holds the listener that the app sets. */
    protected final RewardVideoAdListenerHolder rewardVideoAdListener = new RewardVideoAdListenerHolder();
    protected T adEntity;
    private long loadTime;

    public CAdVideoBase(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> callBack) {
        this.activity = activity;
        this.config = config;
        this.adCallBackBase = callBack;
    }

    public abstract void loadAd(Activity activity);

    /** Shows in the fragment's activity; a null or detached fragment is ignored. */
    @Override
    public void showAd(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void setRewardVideoAdListener(RewardVideoAdListener listener) {
        rewardVideoAdListener.inner = listener;
    }

    public BaseAdRequestConfig getConfig() {
        return config;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /** Each ad is loaded on request; none is taken from a cache. */
    public boolean isCache() {
        return false;
    }

    public static class RewardVideoAdListenerHolder {
        private RewardVideoAdListener inner;

        /** The listener the app set, or null before that. */
        public RewardVideoAdListener getInnerRewardVideoAdListener() {
            return inner;
        }
    }
}
