/*
 * Keeps the latest ad-placement configuration in one process-wide instance and answers lookups
 * against it. A call to updateConfigBean stores the bean, rebuilds the position-id maps and
 * switches AdDestroyManager auto-destroy on or off, all under one lock. Readers do not lock: each
 * copies a volatile field into a local once, so one call works on a single snapshot even if an
 * update runs at the same time. The last eCPM value is set on its own through updateLastEcpm and
 * drives tiered position selection.
 */
package com.meltezo.gromore.helper;

import android.text.TextUtils;

import com.meltezo.base.sdk.ad.AdDestroyManager;
import com.meltezo.base.sdk.log.DLog;
import com.meltezo.gromore.net.bean.GromoreConfigBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GromoreConfigManager {

    private volatile GromoreConfigBean configBean;
    private volatile Map<String, Integer> adTypeMap = Collections.emptyMap();
    private volatile Map<String, Integer> adIdMap = Collections.emptyMap();


    private GromoreConfigManager() {
    }

    public static GromoreConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Builds both maps fully before swapping the volatile references, so concurrent
     * getAdTypeByPosId or getAdIdByPosId callers see either the old map or the new one, never a
     * half-filled one. Entries with an empty posId are skipped, a duplicate posId keeps the last
     * entry's values, and a null config or list leaves both maps empty.
     */
    private void resetAdInfoMap(GromoreConfigBean config) {
        Map<String, Integer> newAdTypeMap = new HashMap<>();
        Map<String, Integer> newAdIdMap = new HashMap<>();
        List<GromoreConfigBean.ThirdPosInfo> infoList = config == null ? null : config.getThirdPosInfo();
        if (infoList != null) {
            for (GromoreConfigBean.ThirdPosInfo info : infoList) {
                try {
                    String posId = info.getPosId();
                    if (!TextUtils.isEmpty(posId)) {
                        // A missing adType or adId is stored as 0 rather than left out, so lookups
                        // for that posId return 0 instead of null.
                        int adType = info.getAdType() == null ? 0 : info.getAdType();
                        int adId = info.getAdId() == null ? 0 : info.getAdId();
                        newAdTypeMap.put(posId, adType);
                        newAdIdMap.put(posId, adId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        adTypeMap = newAdTypeMap;
        adIdMap = newAdIdMap;
    }

    public synchronized void updateConfigBean(GromoreConfigBean configBean) {
        this.configBean = configBean;
        resetAdInfoMap(configBean);
        resetBusinessConf(configBean);
    }

    public boolean getSkipRewardCheck() {
        GromoreConfigBean config = configBean;
        return config != null && config.getSkipReward();
    }

    public String getPosIdByAdType(int adType) {
        return getPosIdByAdType(configBean, adType);
    }

    private String getPosIdByAdType(GromoreConfigBean config, int adType) {
        if (config == null) {
            return null;
        }
        Map<String, String> posInfo = config.getGromorePosInfo();
        if (posInfo != null) {
            // Keys are the decimal text of the ad type, so adType 5 looks up "5".
            return posInfo.get(String.valueOf(adType));
        }
        return null;
    }


    private volatile double lastECPM;

    public void updateLastEcpm(double lastECPM) {
        this.lastECPM = lastECPM;
    }

    public GromoreConfigBean.StepPosInfoV2 getStepPosInfoByAdTypeV2(int adType) {
        GromoreConfigBean config = configBean;
        GromoreConfigBean.BusinessConf businessConf = config == null ? null : config.getBusinessConf();
        if (businessConf == null) {
            return null;
        }
        double lastECPM = this.lastECPM;
        Map<String, List<GromoreConfigBean.StepPosInfoV2>> stepPosInfoListV2 = businessConf.getGromoreStepMapV2();
        // A lastECPM of 0 counts as no eCPM recorded yet, so no tier is chosen.
        if (lastECPM == 0 || stepPosInfoListV2 == null || stepPosInfoListV2.isEmpty()) {
            return null;
        }
        List<GromoreConfigBean.StepPosInfoV2> infoList = stepPosInfoListV2.get(String.valueOf(adType));
        if (infoList == null || infoList.isEmpty()) {
            return null;
        }
        DLog.d("GromoreConfigManager: lastEcpm = " + lastECPM + ", StepPosInfoListV2: " + infoList);
        for (GromoreConfigBean.StepPosInfoV2 info : infoList) {
            // Tiers are open at min and closed at max, and the first match in list order wins:
            // with min 10 and max 20, an eCPM of 10 is rejected and 20 is accepted.
            if (info != null && !TextUtils.isEmpty(info.getPosId()) && lastECPM > info.getMin() && lastECPM <= info.getMax()) {
                return info;
            }
        }
        return null;
    }

    public long getParallelTimeOut() {
        GromoreConfigBean config = configBean;
        GromoreConfigBean.BusinessConf businessConf = config == null ? null : config.getBusinessConf();
        long ms = businessConf == null ? 0 : businessConf.getParallelTimeOut();
        // Zero, a negative value or a missing business config all fall back to
        // DEFAULT_PARALLEL_TIMEOUT.
        return ms <= 0 ? GromoreConfigBean.DEFAULT_PARALLEL_TIMEOUT : ms;
    }

    public Integer getAdTypeByPosId(String posId) {
        return TextUtils.isEmpty(posId) ? null : adTypeMap.get(posId);
    }

    public Integer getAdIdByPosId(String posId) {
        return TextUtils.isEmpty(posId) ? null : adIdMap.get(posId);
    }

    public String getLockPosId(boolean useLock1, boolean useLock2) {
        GromoreConfigBean config = configBean;
        if (config == null) {
            return null;
        }
        // useLock1 takes precedence when both flags are true.
        if (useLock1) {
            return config.getGromoreLock1PosId();
        } else if (useLock2) {
            return config.getGromoreLock2PosId();
        } else {
            return null;
        }
    }

    private void resetBusinessConf(GromoreConfigBean config) {
        // Auto-destroy stays enabled unless a business config explicitly turns it off.
        boolean autoDestroy = true;
        GromoreConfigBean.BusinessConf businessConf = config == null ? null : config.getBusinessConf();
        if (businessConf != null) {
            autoDestroy = businessConf.getAutoDestroyAd();
        }
        AdDestroyManager.getInstance().changeEnable(autoDestroy);
    }

    private static class SingletonHolder {
        private static final GromoreConfigManager INSTANCE = new GromoreConfigManager();
    }
}
