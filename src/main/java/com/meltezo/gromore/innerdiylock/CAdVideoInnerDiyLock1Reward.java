/*
 * Loads one Gromore rewarded video for the config's posId and, once it is shown, turns the ad's
 * interaction callbacks into RewardVideoAdListener events. loadAd reports either this object
 * through onAdLoad or a message through onAdFail, both on the callback given at construction.
 * showAd works only after a successful load: it installs the interaction listener, then shows the
 * ad. The hit id read when the ad is shown is reused by the later click and reward events. destroy
 * releases the ad, and after that showAd only logs.
 */
package com.meltezo.gromore.innerdiylock;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.meltezo.base.sdk.BuildConfigBase;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.gromore.CAdVideoBase;
import com.meltezo.gromore.RewardTipUtil;
import com.meltezo.gromore.helper.ALog;

import java.util.function.Consumer;

/**
 * The rewarded video of lock one: loads the config's posId through Gromore and, once shown, passes
 * the ad's events to the app's listener and to the net listener that the app hands in.
 */
public class CAdVideoInnerDiyLock1Reward extends CAdVideoBase<TTRewardVideoAd> {

    private static final String TAG = "CAdVideoInnerDiyLock1Reward";
    /**
     * Second receiver of each event, after the app's listener; while it is null, events go to the
     * app's listener alone.
     */
    private RewardVideoAdListener netRewardVideoAdListener;
    /**
     * Request id of the shown ad, read in onAdShow; it is null before any show or when no ecpm
     * info was found.
     */
    private String hitId;

    public CAdVideoInnerDiyLock1Reward(BaseAdRequestConfig config, AdCallBack<CAdVideoData> callBack) {
        // The base's activity field stays null; loading and showing each use the activity passed
        // to them.
        super(/*activity*/null, config, callBack);
    }

    public void setNetRewardVideoAdListener(RewardVideoAdListener listener) {
        netRewardVideoAdListener = listener;
    }

    @Override
    public void loadAd(Activity activity) {
        String posId = config.getPosId();
        // Both of these failures go out through onAdFail, the same path as an SDK load error, and
        // no SDK request is made.
        if (activity == null || TextUtils.isEmpty(posId)) {
            String info = "Gromore lock1 无法加载广告, activity=" + activity + ", posId=" + posId;
            ALog.e(TAG, info);
            adCallBackBase.onAdFail(info);
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setUserID(BuildConfigBase.USER_ID)
                .setOrientation(1)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ALog.i(TAG, "lock1 reward load fail: errCode: " + code + ", errMsg: " + message);
                // The failure text joins the SDK's code and message; MainActivity shows it in a
                // toast.
                adCallBackBase.onAdFail("errCode: " + code + ", " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad is stored before onAdLoad, so a showAd called from inside that callback,
                // as MainActivity does, already finds it.
                adEntity = ad;
                // Load time in epoch milliseconds, read back through getLoadTime.
                setLoadTime(System.currentTimeMillis());
                // The callback receives this wrapper rather than the SDK ad, so the app deals only
                // with CAdVideoData.
                adCallBackBase.onAdLoad(CAdVideoInnerDiyLock1Reward.this);
            }

            // Both cache callbacks only log; the caller learns of the ad in onRewardVideoAdLoad,
            // not here.
            @Override
            public void onRewardVideoCached() {
                ALog.i(TAG, "lock1 reward cached success");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                ALog.i(TAG, "lock1 reward cached success 2");
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Null before a load succeeds and after destroy; in that case only an error is logged and
        // no listener hears anything.
        if (adEntity == null) {
            ALog.e(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // The listener is set before showRewardVideoAd, so that no event of this show is missed.
        adEntity.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                RewardTipUtil.show();
                // A missing manager or missing ecpm info leaves the hit id null instead of
                // throwing.
                MediationRewardManager manager = adEntity.getMediationManager();
                MediationAdEcpmInfo ecpmInfo = manager == null ? null : manager.getShowEcpm();
                hitId = ecpmInfo == null ? null : ecpmInfo.getRequestId();
                // The config's adPage goes out as showReason.
                notifyListeners(listener -> listener.onAdShowV2(config.getAdPage(), hitId, true));
            }

            @Override
            public void onAdVideoBarClick() {
                // Click and reward events reuse the id stored at show time, so both report the
                // same hit id as the exposure.
                notifyListeners(listener -> listener.onAdClick(new AdInfoEntity(hitId)));
            }

            @Override
            public void onAdClose() {
                // Cancels the tip raised in onAdShow before the listeners learn of the close.
                RewardTipUtil.getInstance().cancel();
                notifyListeners(RewardVideoAdListener::onAdClose);
            }

            @Override
            public void onVideoComplete() {
                notifyListeners(RewardVideoAdListener::onVideoComplete);
            }

            // Video errors and reward verification only log; neither reaches a listener.
            @Override
            public void onVideoError() {
                ALog.e(TAG, "lock1 onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                ALog.d(TAG, "lock1 onRewardVerify: " + rewardVerify);
            }

            @Override
            public void onRewardArrived(boolean verified, int rewardType, Bundle bundle) {
                // Each arrival yields one onReward carrying the stored hit id.
                notifyListeners(listener -> listener.onReward(new AdInfoEntity(hitId)));
            }

            @Override
            public void onSkippedVideo() {
                notifyListeners(RewardVideoAdListener::onSkipped);
            }
        });
        adEntity.showRewardVideoAd(activity);
    }

    @Override
    public void destroy() {
        // Only the mediation manager is destroyed. The ad reference is then dropped, so a second
        // call finds it null and does nothing.
        if (adEntity != null && adEntity.getMediationManager() != null) {
            adEntity.getMediationManager().destroy();
        }
        adEntity = null;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public int getAdType() {
        // Matches the ad type 2200 that MainActivity puts on its request config.
        return 2200;
    }

    /**
     * The app's listener is read from the holder when each event fires, so one set after the show
     * began still gets the later events. It hears each event before the net listener, and a null
     * listener is skipped.
     */
    private void notifyListeners(Consumer<RewardVideoAdListener> event) {
        RewardVideoAdListener appListener = rewardVideoAdListener.getInnerRewardVideoAdListener();
        if (appListener != null) {
            event.accept(appListener);
        }
        if (netRewardVideoAdListener != null) {
            event.accept(netRewardVideoAdListener);
        }
    }
}
