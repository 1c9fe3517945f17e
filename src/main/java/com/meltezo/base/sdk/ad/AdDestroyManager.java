package com.meltezo.base.sdk.ad;

import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.log.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ads that lost a load race and destroys them at the next load. Called from the timer
 * thread and the main thread.
 */
public class AdDestroyManager {

    private final List<CAdVideoData> discardedAds = new ArrayList<>();
    private volatile boolean enable = true;

    private AdDestroyManager() {
    }

    public static AdDestroyManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** The config's autoDestroyAd: while it is off, nothing is destroyed. */
    public void changeEnable(boolean enable) {
        this.enable = enable;
    }

    public synchronized void enqueueDiscarded(CAdVideoData ad) {
        if (ad != null) {
            discardedAds.add(ad);
        }
    }

    public void destroyExpiredAds() {
        if (!enable) {
            return;
        }
        List<CAdVideoData> expired;
        synchronized (this) {
            expired = new ArrayList<>(discardedAds);
            discardedAds.clear();
        }
        for (CAdVideoData ad : expired) {
            DLog.d("AdDestroyManager destroy discarded ad: " + ad);
            ad.destroy();
        }
    }

    private static class SingletonHolder {
        private static final AdDestroyManager INSTANCE = new AdDestroyManager();
    }
}
