// Stand-in for the Gromore ad SDK (no registry serves it, and an ad service is not rebuilt here).
// A load is answered on the main looper with an ad for the slot's code id; its mediation manager
// reports that slot as the best, shown and cached eCPM, and showing it plays a watched video
// (show, video complete, reward arrived, close). Only a test's own calls to failCodeId, answerEcpm,
// answerAfter and reset change those answers.
package com.bytedance.sdk.openadsdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TTAdSdk {

    /** The eCPM (in cents, as the SDK reports it) of a slot no test has priced. */
    static final String DEFAULT_ECPM = "1500";
    static final Map<String, LoadError> LOAD_ERRORS = new ConcurrentHashMap<>();
    static final Map<String, String> ECPMS = new ConcurrentHashMap<>();
    static final Map<String, Long> LOAD_DELAYS = new ConcurrentHashMap<>();
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    /** Tests only: loads of codeId fail with this code and message. */
    public static void failCodeId(String codeId, int code, String message) {
        LOAD_ERRORS.put(codeId, new LoadError(code, message));
    }

    /** Tests only: ads of codeId report this eCPM. */
    public static void answerEcpm(String codeId, String ecpm) {
        ECPMS.put(codeId, ecpm);
    }

    /** Tests only: loads of codeId are answered after delayMs. */
    public static void answerAfter(String codeId, long delayMs) {
        LOAD_DELAYS.put(codeId, delayMs);
    }

    /** Tests only: every code id is answered at once, with an ad of the default eCPM. */
    public static void reset() {
        LOAD_ERRORS.clear();
        ECPMS.clear();
        LOAD_DELAYS.clear();
    }

    static final class LoadError {
        final int code;
        final String message;

        LoadError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
