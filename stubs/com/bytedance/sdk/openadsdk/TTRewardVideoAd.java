// Stand-in for the Gromore ad SDK's TTRewardVideoAd (no registry serves that SDK): a loaded
// rewarded video. Showing it plays a watched video on the main looper: show, video complete,
// reward arrived, close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

import java.util.HashMap;
import java.util.Map;

public class TTRewardVideoAd {

    private final MediationRewardManager mediationManager;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private RewardAdInteractionListener interactionListener;

    TTRewardVideoAd(String codeId, String ecpm, String requestId) {
        mediationManager = new MediationRewardManager(new MediationAdEcpmInfo(codeId, ecpm, requestId));
        mediaExtraInfo.put("request_id", requestId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * This stub ignores the activity and draws nothing, and posts show, video complete, reward
     * arrived and close together in one main-looper task. The Gromore SDK shows the video full
     * screen and calls back as it is watched.
     */
    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener listener = interactionListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardArrived(true, 0, new Bundle());
            listener.onAdClose();
        });
    }

    public MediationRewardManager getMediationManager() {
        return mediationManager;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean verified, int rewardType, Bundle bundle);

        void onSkippedVideo();
    }
}
