// Stand-in for the Gromore ad SDK's MediationRewardManager (no registry serves that SDK): the
// mediation result of one rewarded video. The stand-in has one slot, so it is the best, the shown
// and the only cached eCPM; after destroy() nothing is reported.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Collections;
import java.util.List;

public class MediationRewardManager {

    private MediationAdEcpmInfo ecpmInfo;

    public MediationRewardManager(MediationAdEcpmInfo ecpmInfo) {
        this.ecpmInfo = ecpmInfo;
    }

    public MediationAdEcpmInfo getBestEcpm() {
        return ecpmInfo;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return ecpmInfo;
    }

    public List<MediationAdEcpmInfo> getCacheList() {
        return ecpmInfo == null ? Collections.emptyList() : Collections.singletonList(ecpmInfo);
    }

    public void destroy() {
        ecpmInfo = null;
    }
}
