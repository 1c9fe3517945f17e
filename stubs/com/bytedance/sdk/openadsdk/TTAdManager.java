// Stand-in for the Gromore ad SDK's TTAdManager (no registry serves that SDK): makes the
// TTAdNative through which a context requests ads. See TTAdSdk for what the stand-in answers.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return (adSlot, listener) -> {
            String codeId = adSlot.getCodeId();
            // The answer always comes later on the main looper, never inside the call.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                TTAdSdk.LoadError error = TTAdSdk.LOAD_ERRORS.get(codeId);
                if (error != null) {
                    listener.onError(error.code, error.message);
                    return;
                }
                String ecpm = TTAdSdk.ECPMS.getOrDefault(codeId, TTAdSdk.DEFAULT_ECPM);
                TTRewardVideoAd ad = new TTRewardVideoAd(codeId, ecpm, UUID.randomUUID().toString());
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }, TTAdSdk.LOAD_DELAYS.getOrDefault(codeId, 0L));
        };
    }
}
