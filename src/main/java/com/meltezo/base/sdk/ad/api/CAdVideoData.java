package com.meltezo.base.sdk.ad.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;

/**
 * A loaded rewarded video that the app holds until it shows it.
 */
public interface CAdVideoData extends CAdData {

    void showAd(Activity activity);

    void showAd(Fragment fragment);

    void setRewardVideoAdListener(RewardVideoAdListener listener);
}
