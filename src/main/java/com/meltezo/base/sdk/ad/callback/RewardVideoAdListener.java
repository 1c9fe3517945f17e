package com.meltezo.base.sdk.ad.callback;

import com.meltezo.base.sdk.ad.model.AdInfoEntity;

/**
 * The app's listener of a shown rewarded video.
 */
public interface RewardVideoAdListener {

    void onAdShowV2(String showReason, String hitId, boolean show);

    void onReward(AdInfoEntity entity);

    void onAdClick(AdInfoEntity entity);

    void onAdClose();

    void onVideoComplete();

    void onSkipped();
}
