/*
 * Loads rewarded-video ads through the TTAdSdk mediation layer and reports load, exposure, click,
 * reward, skip and close events through MStatNew. Splash and interstitial requests fail at once,
 * and the mixed interstitial-plus-video request becomes a plain video load. loadVideo clears
 * expired ads, picks a live activity, then either uses a lock-specific slot or the step-slot-first
 * path, which starts a step-slot request alongside a StepFirstLoadArbiter that holds a fallback
 * loader for the default slot. Every request in this class ends in the nested
 * GroTTRewardCAdVideoAd, which must finish loading (onRewardVideoAdLoad sets adEntity) before
 * showAd does anything. During load and show it rewrites its own config's posId, hid, ecpm, adid
 * and sub ad type.
 */
package com.velvidex.b.base.ad.gromore;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.meltezo.base.sdk.BuildConfigBase;
import com.meltezo.base.sdk.ad.AdDestroyManager;
import com.meltezo.base.sdk.ad.abs.AbsAdLoader;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.log.DLog;
import com.meltezo.base.sdk.util.ContextUtils;
import com.meltezo.gromore.CAdVideoBase;
import com.meltezo.gromore.RewardTipUtil;
import com.meltezo.gromore.helper.ALog;
import com.meltezo.gromore.helper.GromoreConfigManager;
import com.meltezo.gromore.innerdiylock.CAdVideoInnerDiyLock1Reward;
import com.meltezo.gromore.net.bean.GromoreConfigBean;
import com.velvidex.base.business.base.BaseApp;
import com.velvidex.base.business.cache.AppCache;
import com.velvidex.base.business.utlis.FlavorUtils;
import com.velvidex.base.library.tool.stat.MStatNew;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad loader for this mediation SDK that supports only rewarded video; its other ad types report
 * failure straight away through their callbacks.
 */
public class SdkLoaderGromore extends AbsAdLoader {

    private static final String TAG = "SdkLoaderGromore";

    @Override
    public Double getMaxECpm() {
        // A constant 0.0 here; this loader supplies no eCPM ceiling of its own.
        return 0.0;
    }

    @Override
    public void loadSplash(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdSplashData> adLoaderCallBack) {
        // The failure is reported synchronously, inside this call, before any network work.
        adLoaderCallBack.onAdFail("Gromore no splash ad");
    }

    @Override
    public void loadInsertAd(BaseAdRequestConfig config, AdCallBack<CAdData> callBack) {
        // The failure is reported synchronously; no request is made.
        callBack.onAdFail("Gromore no insert ad");
    }

    @Override
    public void loadVideoWithInsertAd(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> insertCallBack, BaseAdRequestConfig configV, AdCallBack<CAdVideoData> videoCallBack) {
        // Only configV and videoCallBack are used; the interstitial config is ignored and
        // insertCallBack is never called here.
        ALog.d(TAG, "Gromore no insert ad, 混插屏退化为纯激励视频");
        loadVideo(activity, configV, videoCallBack);
    }

    @Override
    public void loadVideo(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> videoCallBack) {
        //检测需要销毁的Ad
        AdDestroyManager.getInstance().destroyExpiredAds();
        // Resolve once, up front, so both branches below load against the same live activity, or
        // the top activity if the given one is finishing or destroyed.
        Activity loadActivity = resolveLoadActivity(activity);
        // The lock path applies only to the market flavor while the lock is on; every other case
        // uses the step-slot-first path.
        if (FlavorUtils.INSTANCE.isMarketApp() && AppCache.Lock.INSTANCE.isLock()) {
            // The slot is chosen from both lock flags, and both lock branches write it into the
            // caller's config before building a loader.
            String posId = GromoreConfigManager.getInstance().getLockPosId(AppCache.Lock.INSTANCE.getLockOne(), AppCache.Lock.INSTANCE.getLockTwo());
            if (AppCache.Lock.INSTANCE.getLockOne()) {
                ALog.d(TAG, "[mixLoad] diyLock1");
                config.setPosId(posId);
                // With lockOne set, a separate loader type is used and given a network listener
                // produced by NetLoadRewardVideoAd.
                CAdVideoInnerDiyLock1Reward realLoader = new CAdVideoInnerDiyLock1Reward(config, videoCallBack);
                realLoader.setNetRewardVideoAdListener(NetLoadRewardVideoAd.genNetLoadRewardVideoAdListener());
                realLoader.loadAd(loadActivity);
            } else {
                ALog.d(TAG, "[mixLoad] adLock2");
                config.setPosId(posId);
                // fromStepPos is false because this slot comes from the lock settings, so exposure
                // stats carry no step slot ID.
                GroTTRewardCAdVideoAd realLoader = new GroTTRewardCAdVideoAd(config, videoCallBack, /* fromStepPos= */ false);
                realLoader.loadAd(loadActivity);
            }
        } else {
            ALog.d(TAG, "[mixLoad] start mix");
            loadVideoByStepRuleFirst(loadActivity, config, videoCallBack);
        }
    }

    /**
     * 分段位优先逻辑
     */
    private void loadVideoByStepRuleFirst(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> videoCallBack) {
        // Decides between one request and a step-first pair. Examples: step "A" and default "B"
        // start both paths; step empty and default "B" load only "B" with fromStepPos false; step
        // "A" and default "A", or step "A" and default empty, load only "A" with fromStepPos true.
        GromoreConfigManager gromoreConfigManager = GromoreConfigManager.getInstance();
        GromoreConfigBean.StepPosInfoV2 stepPosInfo = gromoreConfigManager.getStepPosInfoByAdTypeV2(2200);
        String stepPosId = stepPosInfo == null ? null : stepPosInfo.getPosId();
        String defaultPosId = gromoreConfigManager.getPosIdByAdType(2200);
        if (TextUtils.isEmpty(stepPosId) || TextUtils.isEmpty(defaultPosId) || TextUtils.equals(stepPosId, defaultPosId)) {
            //仅有一个广告位（无分段位/两个广告位相同）
            boolean fromStepPos = !TextUtils.isEmpty(stepPosId);
            ALog.d(TAG, "[mixLoad] 只请求一个广告位, stepPosId=" + stepPosId + ", defaultPosId=" + defaultPosId);
            // In this single-slot case the caller's config itself is mutated, unlike the two-slot
            // case below, which works on copies.
            config.setPosId(TextUtils.isEmpty(stepPosId) ? defaultPosId : stepPosId);
            new GroTTRewardCAdVideoAd(config, videoCallBack, fromStepPos).loadAd(activity);
            return;
        }
        // stepPosInfo cannot be null here, because an empty stepPosId would already have returned
        // above.
        long defaultReqTimeWaiting = stepPosInfo.getDefaultReqTimeWaiting();
        long parallelWindow = gromoreConfigManager.getParallelTimeOut();
        ALog.d(TAG, "[mixLoad] 分段位优先请求激励视频: stepPosId=" + stepPosId + ", defaultPosId=" + defaultPosId
                + ", parallelTimeOut=" + parallelWindow + ", defaultReqTimeWaiting=" + defaultReqTimeWaiting);
        // Each loader gets its own copy because loadAd and hitAdShow write posId, hid, ecpm and
        // adid into their config. A shared config would let one request overwrite the other's
        // values.
        BaseAdRequestConfig stepConfig = config.copyOne();
        stepConfig.setPosId(stepPosId);
        BaseAdRequestConfig defaultConfig = config.copyOne();
        defaultConfig.setPosId(defaultPosId);
        // The arbiter takes the caller's callback, a fallback that loads the default slot into the
        // callback it is handed, both slot IDs and the two timing values.
        StepFirstLoadArbiter arbiter = new StepFirstLoadArbiter(videoCallBack,
                fallbackCb -> {//默认位激励视频加载, 兜底
                    GroTTRewardCAdVideoAd defaultRealLoader = new GroTTRewardCAdVideoAd(defaultConfig, fallbackCb, /* fromStepPos= */ false);
                    // The activity is resolved again when the fallback runs, so a delayed fallback
                    // loads against whichever activity is live at that moment rather than one that
                    // may have finished.
                    defaultRealLoader.loadAd(resolveLoadActivity(activity));
                },
                stepPosId, defaultPosId, parallelWindow, defaultReqTimeWaiting);
        // start() runs before the step request is issued, so the arbiter is already running when
        // stepCallBack() results arrive.
        arbiter.start();
        //同时对分段位发起请求
        GroTTRewardCAdVideoAd stepRealLoader = new GroTTRewardCAdVideoAd(stepConfig, arbiter.stepCallBack(), /* fromStepPos= */ true);
        stepRealLoader.loadAd(activity);
    }

    /**
     * Gromore 激励视频广告的加载与展示
     */
    private static class GroTTRewardCAdVideoAd extends CAdVideoBase<TTRewardVideoAd> {

        /**
         * Wall-clock time of the last onAdShow; onAdClose subtracts it to report how long the ad
         * was on screen.
         */
        private long exposureTime;
        /**
         * Ad page captured at construction and sent with exposure events.
         */
        private final String showReason;//展示理由
        /**
         * Request ID for the current show, set in hitAdShow through updateHitId and attached to
         * exposure, click and reward events.
         */
        private String hitID;
        /**
         * Created by initListeners just before each load request, then handed to
         * loadRewardVideoAd.
         */
        private TTAdNative.RewardVideoAdListener mRewardVideoListener;
        /**
         * Starts from the skip-reward-check setting; once true, the reward is treated as already
         * granted for this ad.
         */
        private boolean hasReward;
        /**
         * Slot ID copied from config at construction, so later config.setPosId calls in hitAdShow
         * do not change which slot this loader requests.
         */
        private final String gromorePosId;
        /**
         * Marks a loader created for the step slot, so its slot ID is forwarded in exposure stats.
         */
        private final boolean fromStepPos;

        GroTTRewardCAdVideoAd(BaseAdRequestConfig config, AdCallBack<CAdVideoData> callBack, boolean fromStepPos) {
            // No activity is stored in the base class; loadAd and showAd receive one per call.
            super(/*activity*/null, config, callBack);
            showReason = config.getAdPage();
            gromorePosId = config.getPosId();
            this.fromStepPos = fromStepPos;
            // If the check is skipped, onAdShow grants the reward at exposure and onAdClose
            // reports a close rather than a skip.
            hasReward = GromoreConfigManager.getInstance().getSkipRewardCheck();
        }

        @Override
        public void showAd(Activity activity) {
            // Without a loaded ad this only logs; no callback is fired.
            if (adEntity == null) {
                DLog.d("请先加载广告或等待广告加载完毕后再调用show方法");
                return;
            }
            // The interaction listener is set on each show, just before showRewardVideoAd, so
            // every event below reads this loader's current config and hitID.
            adEntity.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    DLog.d("[GroTTRewardCAdVideoAd] onAdShow, config=@" + config.hashCode()
                            + ", adEntity=@" + adEntity.hashCode());
                    ALog.d("adSdk **** 视频曝光: " + config.getAdType());
                    dump("show->", adEntity);
                    // Recorded before the stats call so a later onAdClose can measure display time
                    // from this moment.
                    exposureTime = System.currentTimeMillis();
                    RewardTipUtil.show();
                    // hitAdShow must run before the listener calls below, because it sets hitID
                    // through updateHitId, and onAdShowV2 and onReward both carry that ID.
                    hitAdShow();
                    RewardVideoAdListener innerListener = getRewardVideoAdListenerWithSelfAdn();
                    if (innerListener != null) {
                        innerListener.onAdShowV2(showReason, hitID, /* show= */ true);
                        // The reward is granted at exposure here; a later onRewardArrived then
                        // only sends its stat, so the inner listener hears onReward once.
                        if (hasReward) {
                            innerListener.onReward(new AdInfoEntity(hitID));
                        }
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    DLog.d("[GroTTRewardCAdVideoAd] onAdVideoBarClick");
                    AdInfoEntity entity = new AdInfoEntity(hitID);
                    MStatNew.INSTANCE.v2HitAdClick(config, config.getSubAdType(), System.currentTimeMillis() - getLoadTime(), entity);
                    RewardVideoAdListener innerListener = getRewardVideoAdListenerWithSelfAdn();
                    if (innerListener != null) {
                        innerListener.onAdClick(entity);
                    }
                }

                @Override
                public void onAdClose() {
                    DLog.d("[GroTTRewardCAdVideoAd] onAdClose");
                    RewardTipUtil.getInstance().cancel();
                    //stat
                    if (hasReward) {
                        MStatNew.INSTANCE.v2HitAdClose(config, config.getSubAdType(), System.currentTimeMillis() - exposureTime);
                    } else {
                        MStatNew.INSTANCE.v2HitAdSkip(config, config.getSubAdType(), System.currentTimeMillis() - exposureTime);//插屏/激励视频 主动跳过上报
                    }
                    RewardVideoAdListener innerListener = getRewardVideoAdListenerWithSelfAdn();
                    if (innerListener != null) {
                        innerListener.onAdClose();
                    }
                }

                @Override
                public void onRewardArrived(boolean verified, int rewardType, Bundle bundle) {
                    DLog.d("[GroTTRewardCAdVideoAd] onRewardArrived: " + bundle);
                    // Keeps the earlier value so onReward reaches the inner listener only on the
                    // first grant, whether that grant came from exposure or from an earlier
                    // onRewardArrived; the reward stat is still sent every time.
                    final boolean rewarded = hasReward;
                    // Set before notifying so a later onAdClose reports a close rather than a
                    // skip.
                    hasReward = true;
                    AdInfoEntity entity = new AdInfoEntity(hitID);
                    MStatNew.INSTANCE.v2HitAdReward(config, config.getSubAdType(), System.currentTimeMillis() - getLoadTime(), entity);
                    RewardVideoAdListener innerListener = getRewardVideoAdListenerWithSelfAdn();
                    if (innerListener != null && !rewarded) {
                        innerListener.onReward(entity);
                    }
                }

                @Override
                public void onVideoComplete() {
                    DLog.d("[GroTTRewardCAdVideoAd] onVideoComplete");
                    RewardVideoAdListener innerListener = getRewardVideoAdListenerWithSelfAdn();
                    if (innerListener != null) {
                        innerListener.onVideoComplete();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    DLog.d("[GroTTRewardCAdVideoAd] onSkippedVideo");
                    RewardVideoAdListener innerListener = getRewardVideoAdListenerWithSelfAdn();
                    if (innerListener != null) {
                        innerListener.onSkipped();
                    }
                }

                @Override
                public void onVideoError() {
                    DLog.d("[GroTTRewardCAdVideoAd] onVideoError");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName
                        , int errorCode, String errorMsg) {
                    DLog.d("[GroTTRewardCAdVideoAd]onRewardVerify " +
                            "rewardVerify = " + rewardVerify + ", rewardAmount = " + rewardAmount + ", rewardName = " + rewardName + ", errorCode = " + errorCode + ", errorMsg = " + errorMsg
                    );
                }
            });
            adEntity.showRewardVideoAd(activity);
        }

        @Override
        public void showAd(Fragment fragment) {
            // A null fragment, or one not attached to an activity, makes this a silent no-op.
            if (fragment != null && fragment.getActivity() != null) {
                showAd(fragment.getActivity());
            }
        }

        @Override
        public void loadAd(Activity activity) {
            // A null activity, for example when resolveLoadActivity found no top activity, fails
            // at once through the callback.
            if (activity == null) {
                ALog.e(SdkLoaderGromore.TAG, "Gromore activity is null! 无法加载广告");
                adCallBackBase.onAdFail("Gromore activity is null! 无法加载广告");
                return;
            }
            // The literal "0" is treated the same as an empty slot ID.
            if (TextUtils.isEmpty(gromorePosId) || TextUtils.equals("0", gromorePosId)) {
                // The failure message carries the flavor and both lock flags, because the lock
                // settings choose the slot on the lock path.
                String info = "Gromore posId is empty!, flavor=" + BaseApp.appInfo.flavor() + ", lockOne=" + AppCache.Lock.INSTANCE.getLockOne() + ", lockTwo=" + AppCache.Lock.INSTANCE.getLockTwo();
                ALog.e(SdkLoaderGromore.TAG, info);
                adCallBackBase.onAdFail(info);
                return;
            }
//      添加日志记录广告申请
            MStatNew.INSTANCE.hitAdDataActionGromoreRequestVideo("激励视频", gromorePosId);
            config.setPosId(gromorePosId);
            // The hid is the current millisecond count with the slot ID appended as text; time t
            // and slot "9001" give the string t followed by "9001".
            config.setHid(System.currentTimeMillis() + config.getPosId());
            //GMSDK激励视频广告请求
            String extra = genExtra();
            // The mediation extras carry the JSON from genExtra and also request detailed
            // per-network load errors.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(gromorePosId)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .setUserID(BuildConfigBase.USER_ID)
                    .setOrientation(1)
                    .setMediationAdSlot(
                            new MediationAdSlot.Builder()
                                    .setExtraObject("gromoreExtra", extra)
                                    .setExtraObject("show_adn_load_error_detail", true)
                                    .build()
                    )
                    .build();
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
            // The listener must exist before loadRewardVideoAd is called, because that call
            // receives the field by value.
            initListeners();
            //请求广告
            if (adNative == null) {
                // If no TTAdNative is available, the failure is reported and no request is made.
                adCallBackBase.onAdFail("TTAdNative null");
            } else {
                adNative.loadRewardVideoAd(adSlot, mRewardVideoListener);
            }
        }

        @Override
        public void destroy() {
            // Destroys the mediation manager when there is one, then clears adEntity, so a later
            // showAd just logs and returns.
            if (adEntity != null) {
                MediationRewardManager manager = adEntity.getMediationManager();
                if (manager != null) {
                    manager.destroy();
                }
            }
            adEntity = null;
        }

        @Override
        public int getRenderType() {
            return 1;
        }

        @Override
        public int getAdType() {
            return 2200;
        }

        private String genExtra() {
            // Builds the JSON string sent as the "gromoreExtra" mediation extra; on a
            // JSONException the stack trace is printed and whatever keys were already added are
            // returned.
            JSONObject json = new JSONObject();
            try {
                json.put("os", "android");
                json.put("appId", BaseApp.appInfo.appId());
                json.put("channel", BaseApp.appInfo.channel());
                json.put("deviceId", BaseApp.appInfo.androidId());
                json.put("oaid", BaseApp.appInfo.oaid());
                json.put("imei", getImei());
                json.put("userId", BuildConfigBase.USER_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        private String getImei() {
            // Returns Settings.Secure.ANDROID_ID on API levels above P, and an empty string on
            // older ones.
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? Settings.Secure.getString(ContextUtils.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID) : "";
        }

        private void initListeners() {
            mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    ALog.i(SdkLoaderGromore.TAG, "reward load fail: errCode: " + code + ", errMsg: " + message);
                    // A load failure is reported with empty adId and ecpm fields, then forwarded
                    // as an errCode-plus-message string.
                    MStatNew.INSTANCE.hitAdDataActionGromoreVideoLoad(false, "激励视频", gromorePosId, config.getAdPage(), String.valueOf(getAdType()), "", "");
                    adCallBackBase.onAdFail("errCode: " + code + ", " + message);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    ALog.i(SdkLoaderGromore.TAG, "load success");
                    dump("load->", ad);
                    //获取 gromore数据
                    hitLoadSuccess(ad);
                    adEntity = ad;
                    // The load time is set before onAdLoad, so exposure, click and reward
                    // durations are measured from this moment.
                    setLoadTime(System.currentTimeMillis());
                    // 加载成功回调
                    adCallBackBase.onAdLoad(GroTTRewardCAdVideoAd.this);
                }

                @Override
                public void onRewardVideoCached() {
                    ALog.i(SdkLoaderGromore.TAG, "reward cached success");
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    ALog.i(SdkLoaderGromore.TAG, "reward cached success 2");
                }
            };
        }

        private static void putSafe(JSONObject jsonObject, String key, String value) throws JSONException {
            // Android's JSONObject.put drops the key when the value is null, so JSONObject.NULL
            // keeps the key present with an explicit null.
            jsonObject.put(key, value == null ? JSONObject.NULL : value);
        }

        /**
         * A null ecpm record produces an empty object, and null keys in customData are skipped
         * rather than failing the whole conversion.
         */
        private static JSONObject parse(MediationAdEcpmInfo ecpm) {
            JSONObject json = new JSONObject();
            if (ecpm == null) return json;
            try {
                putSafe(json, "sdkName", ecpm.getSdkName());
                putSafe(json, "customSdkName", ecpm.getCustomSdkName());
                putSafe(json, "slotId", ecpm.getSlotId());
                putSafe(json, "levelTag", ecpm.getLevelTag());
                putSafe(json, "ecpm", ecpm.getEcpm());
                putSafe(json, "errorMsg", ecpm.getErrorMsg());
                putSafe(json, "requestId", ecpm.getRequestId());
                putSafe(json, "ritType", ecpm.getRitType());
                putSafe(json, "subRitType", ecpm.getSubRitType());
                putSafe(json, "segmentId", ecpm.getSegmentId());
                putSafe(json, "channel", ecpm.getChannel());
                putSafe(json, "subChannel", ecpm.getSubChannel());
                putSafe(json, "abTestId", ecpm.getAbTestId());
                putSafe(json, "scenarioId", ecpm.getScenarioId());
                json.put("reqBiddingType", ecpm.getReqBiddingType());

                JSONObject customData = new JSONObject();
                Map<String, String> customDataMap = ecpm.getCustomData();
                if (customDataMap != null && !customDataMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : customDataMap.entrySet()) {
                        String k = entry.getKey();
                        if (k == null) continue;
                        customData.put(k, entry.getValue() == null ? JSONObject.NULL : entry.getValue());
                    }
                }
                json.put("customData", customData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        private void dump(String tag, TTRewardVideoAd ad) {
            // Does nothing unless ALog debug is enabled, so the ecpm lookups below cost nothing in
            // normal runs.
            if (!ALog.enableDebug) return;
            if (ad == null) return;
            StringBuilder dumpText = new StringBuilder(tag + "[dump] getMediaExtraInfo=" + ad.getMediaExtraInfo());
            MediationRewardManager manager = ad.getMediationManager();
            if (manager == null) {
                DLog.d(dumpText.toString());
                return;
            }
            dumpText.append(", bestEcpm=").append(manager.getBestEcpm());
            dumpText.append(", bestEcpm-->").append(parse(manager.getBestEcpm()));
            MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
            dumpText.append(", ecpm: ").append(showEcpm == null ? "null" : showEcpm.getEcpm());
            DLog.d(dumpText.toString());
            // 缓存价格相关
            List<MediationAdEcpmInfo> cacheList = manager.getCacheList();
            if (cacheList != null) {
                JSONArray array = new JSONArray();
                for (MediationAdEcpmInfo c : cacheList) {
                    array.put(parse(c));
                }
                DLog.d(tag + "[dump] cacheList-->" + array);
            }
        }

        private RewardVideoAdListener getRewardVideoAdListenerWithSelfAdn() {
            // Callers null-check the result, because without an inner listener the events are only
            // logged and sent as stats.
            return rewardVideoAdListener.getInnerRewardVideoAdListener();
        }

        private void updateHitId(MediationAdEcpmInfo ecpmInfo) {
            // Prefers the mediation request ID. If it is missing, empty or the text "null", it
            // becomes USER_ID_slot_millis, for example user "u1", slot "s1" and time t give
            // "u1_s1_t", using this loader's own slot when there is no ecpm record.
            hitID = ecpmInfo == null ? null : ecpmInfo.getRequestId();
            if (TextUtils.isEmpty(hitID) || "null".equalsIgnoreCase(hitID)) {
                String sId = ecpmInfo == null ? gromorePosId : ecpmInfo.getSlotId();
                hitID = BuildConfigBase.USER_ID + "_" + sId + "_" + System.currentTimeMillis();
            }
        }

        private String getBestEcpmSlotId(MediationAdEcpmInfo bestEcpm) {
            return bestEcpm == null ? null : bestEcpm.getSlotId();
        }

        /**
         * 加载成功埋点上报
         */
        private void hitLoadSuccess(TTRewardVideoAd ad) {
            // Without a mediation manager, a success stat is still sent, with this loader's slot
            // and type and empty adId and ecpm fields.
            if (ad == null || ad.getMediationManager() == null) {
                MStatNew.INSTANCE.hitAdDataActionGromoreVideoLoad(true, "激励视频", gromorePosId, config.getAdPage(), String.valueOf(getAdType()), "", "");
                return;
            }
            MediationRewardManager manager = ad.getMediationManager();
            MediationAdEcpmInfo bestEcpm = manager.getBestEcpm();
            String bestEcpmSlotId = getBestEcpmSlotId(bestEcpm);
            Integer adType = GromoreConfigManager.getInstance().getAdTypeByPosId(bestEcpmSlotId);
            Integer adId = GromoreConfigManager.getInstance().getAdIdByPosId(bestEcpmSlotId);
            // The winning slot from the best-ecpm record is reported when known; otherwise the
            // requested slot and this class's ad type are used.
            String thisPosId = TextUtils.isEmpty(bestEcpmSlotId) ? gromorePosId : bestEcpmSlotId;
            int thisAdType = adType == null ? getAdType() : adType;
            JSONArray ecpms = new JSONArray();
            List<MediationAdEcpmInfo> cacheList = manager.getCacheList();
            try {
                // A null cacheList, or an ecpm string that fails to parse, throws here and is
                // caught below, so ecpms keeps only the entries added before the failure.
                for (MediationAdEcpmInfo cached : cacheList) {
                    JSONObject object = new JSONObject();
                    String posId = cached.getSlotId();
                    object.put("coef", 1);
                    object.put("isCache", "true");
                    object.put("posId", posId);
                    object.put("adType", GromoreConfigManager.getInstance().getAdTypeByPosId(posId));
                    // The raw value is divided by 100, so "1500" gives 15.0, and coefecpm equals
                    // ecpm because coef is fixed at 1.
                    double price = Double.parseDouble(cached.getEcpm()) / 100.0;
                    object.put("ecpm", price);
                    object.put("coefecpm", price);
                    ecpms.put(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An unknown slot leaves adId null, which String.valueOf turns into the text "null".
            MStatNew.INSTANCE.hitAdDataActionGromoreVideoLoad(true, "激励视频", thisPosId, config.getAdPage(), String.valueOf(thisAdType), String.valueOf(adId), ecpms.toString());
        }

        private void hitAdShow() {
            MediationRewardManager manager = adEntity.getMediationManager();
            MediationAdEcpmInfo ecpmInfo = manager == null ? null : manager.getShowEcpm();
            updateHitId(ecpmInfo);
            // Without a show-ecpm record, exposure is reported with the config unchanged from load
            // time.
            if (ecpmInfo == null) {
                ALog.e(SdkLoaderGromore.TAG, "showEcpm is null, 曝光埋点降级上报");
                MStatNew.INSTANCE.v2HitExposure(
                        config,
                        config.getSubAdType(),
                        System.currentTimeMillis() - getLoadTime(),
                        isCache(), showReason, hitID,
                        true,//contain gm
                        stepPosIdForHit()
                );
                return;
            }
            String ecpmValue = ecpmInfo.getEcpm();
            double price = 0;
            try {
                // If parsing fails, price stays 0 and neither the config ecpm nor the last ecpm is
                // updated, but the slot, adid and type below are still rewritten.
                price = Double.parseDouble(ecpmValue);
                double ecpm = price / 100.0;
                config.setEcpmForce(ecpm);
                GromoreConfigManager.getInstance().updateLastEcpm(ecpm);
            } catch (Exception e) {
            }
            DLog.d("[GroTTRewardCAdVideoAd]adSdk **** onAdShow ecpm: " + price);
            // From here the config describes the slot that actually filled, which is why each
            // parallel loader needs its own config copy.
            config.setPosId(ecpmInfo.getSlotId());
            Integer adId = GromoreConfigManager.getInstance().getAdIdByPosId(ecpmInfo.getSlotId());
            // A slot unknown to the config manager yields adid 0 and this class's ad type 2200 as
            // the sub ad type.
            config.setAdid(adId == null ? 0 : adId);
            Integer realType = GromoreConfigManager.getInstance().getAdTypeByPosId(ecpmInfo.getSlotId());
            config.setSubAdType(realType == null ? getAdType() : realType);
            MStatNew.INSTANCE.v2HitExposure(
                    config,
                    config.getSubAdType(),
                    System.currentTimeMillis() - getLoadTime(),
                    isCache(), showReason, hitID,
                    true,//contain gm
                    stepPosIdForHit()
            );
        }

        /**
         * 分段位优先场景下透传分段位ID
         */
        private String stepPosIdForHit() {
            // Only a loader built with fromStepPos passes its slot ID; all others send null.
            return fromStepPos ? gromorePosId : null;
        }
    }

    private static Activity resolveLoadActivity(Activity activity) {
        // A finishing or destroyed activity is replaced by the app's top activity, which may be
        // null; loadAd then fails with the "activity is null" message.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            return activity;
        }
        return BaseApp.Companion.getTopActivity();
    }
}
