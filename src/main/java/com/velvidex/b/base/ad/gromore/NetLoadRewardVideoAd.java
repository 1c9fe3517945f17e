/*
 * Builds a listener that writes one debug line per RewardVideoAdListener event, naming the event
 * and its values. Each call returns a new listener, and since none holds state, one listener could
 * serve several ads.
 */
package com.velvidex.b.base.ad.gromore;

import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.velvidex.base.library.tool.log.MLog;

/**
 * The net listener of the lock-one rewarded video: reports each event it hears to the app's log.
 */
public class NetLoadRewardVideoAd {

    private static final String TAG = "NetLoadRewardVideoAd";

    public static RewardVideoAdListener genNetLoadRewardVideoAdListener() {
        return new RewardVideoAdListener() {
            @Override
            public void onAdShowV2(String showReason, String hitId, boolean show) {
                MLog.INSTANCE.d(TAG, "onAdShowV2: showReason=" + showReason + ", hitId=" + hitId + ", show=" + show);
            }

            @Override
            public void onReward(AdInfoEntity entity) {
                // The hit id is null when the shown ad gave no ecpm info, and then prints as
                // "hitId=null".
                MLog.INSTANCE.d(TAG, "onReward: hitId=" + entity.getHitId());
            }

            @Override
            public void onAdClick(AdInfoEntity entity) {
                MLog.INSTANCE.d(TAG, "onAdClick: hitId=" + entity.getHitId());
            }

            @Override
            public void onAdClose() {
                MLog.INSTANCE.d(TAG, "onAdClose");
            }

            @Override
            public void onVideoComplete() {
                MLog.INSTANCE.d(TAG, "onVideoComplete");
            }

            @Override
            public void onSkipped() {
                MLog.INSTANCE.d(TAG, "onSkipped");
            }
        };
    }
}
