/*
 * Checks GromoreConfigManager and AdDestroyManager under Robolectric, using configs given as JSON
 * through useConfig. Both managers are singletons shared by every test, so each test sets its own
 * config before its first assertion, and the step test sets the last ecpm before each lookup.
 */
package com.meltezo.gromore.helper;

import static com.velvidex.b.base.ad.gromore.GromoreTestSupport.useConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltezo.base.sdk.ad.AdDestroyManager;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class GromoreConfigManagerTest {

    private final GromoreConfigManager manager = GromoreConfigManager.getInstance();

    @Test
    public void updateConfigBeanFeedsEveryLookup() {
        useConfig("{'skipReward':true,'gromorePosInfo':{'2200':'945'},'gromoreLock1PosId':'951','gromoreLock2PosId':'952',"
                + "'thirdPosInfo':[{'posId':'945','adId':7,'adType':2201},{'posId':'946'},{'posId':''},null],"
                + "'businessConf':{'parallelTimeOut':3000}}");
        assertEquals("945", manager.getPosIdByAdType(2200));
        assertNull(manager.getPosIdByAdType(2300));
        assertEquals(Integer.valueOf(2201), manager.getAdTypeByPosId("945"));
        assertEquals(Integer.valueOf(7), manager.getAdIdByPosId("945"));
        // An entry without adType or adId is expected to answer 0 for both. An empty posId is
        // expected to find nothing, and the null entry in the list must not break the lookups.
        assertEquals(Integer.valueOf(0), manager.getAdTypeByPosId("946"));
        assertEquals(Integer.valueOf(0), manager.getAdIdByPosId("946"));
        assertNull(manager.getAdTypeByPosId(""));
        assertEquals(3000, manager.getParallelTimeOut());
        assertEquals("951", manager.getLockPosId(true, true));
        assertEquals("952", manager.getLockPosId(false, true));
        assertNull(manager.getLockPosId(false, false));
        assertTrue(manager.getSkipRewardCheck());

        // A null bean is expected to clear every lookup and to bring parallelTimeOut back to 7000.
        manager.updateConfigBean(null);
        assertNull(manager.getPosIdByAdType(2200));
        assertNull(manager.getAdTypeByPosId("945"));
        assertNull(manager.getLockPosId(true, false));
        assertFalse(manager.getSkipRewardCheck());
        assertEquals(7000, manager.getParallelTimeOut());
        // A negative timeout is expected to fall back to the same 7000.
        useConfig("{'businessConf':{'parallelTimeOut':-1}}");
        assertEquals(7000, manager.getParallelTimeOut());
    }

    @Test
    public void stepSlotIsTheFirstWhoseRangeHoldsTheLastEcpm() {
        // Ranges are expected to exclude min and include max, and an entry with an empty posId to
        // be skipped. At 10 the 946 slot does not match. At 20 it does and wins over 947 by coming
        // first. At 20.5 only 947 holds, and at 60 only the skipped entry would.
        useConfig("{'businessConf':{'gromoreStepMapV2':{'2200':[{'posId':'','min':0,'max':100},"
                + "{'posId':'946','min':10,'max':20},{'posId':'947','min':10,'max':50}]}}}");
        manager.updateLastEcpm(0);
        assertNull(manager.getStepPosInfoByAdTypeV2(2200));
        manager.updateLastEcpm(10);
        assertNull(manager.getStepPosInfoByAdTypeV2(2200));
        manager.updateLastEcpm(20);
        assertEquals("946", manager.getStepPosInfoByAdTypeV2(2200).getPosId());
        manager.updateLastEcpm(20.5);
        assertEquals("947", manager.getStepPosInfoByAdTypeV2(2200).getPosId());
        assertNull(manager.getStepPosInfoByAdTypeV2(2300));
        manager.updateLastEcpm(60);
        assertNull(manager.getStepPosInfoByAdTypeV2(2200));
    }

    @Test
    public void autoDestroySwitchKeepsDiscardedAdsWhileOff() {
        int[] destroyed = {0};
        // The proxy counts calls to destroy and returns null for every method.
        CAdVideoData ad = (CAdVideoData) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{CAdVideoData.class},
                (proxy, method, args) -> {
                    destroyed[0] += method.getName().equals("destroy") ? 1 : 0;
                    return null;
                });
        useConfig("{'businessConf':{'autoDestroyAd':false}}");
        AdDestroyManager.getInstance().enqueueDiscarded(ad);
        AdDestroyManager.getInstance().destroyExpiredAds();
        assertEquals(0, destroyed[0]);
        // A config without autoDestroyAd is expected to switch destroying back on. The first call
        // then destroys the queued ad, and the second finds the queue already emptied, so the
        // count stays at one.
        useConfig("{}");
        AdDestroyManager.getInstance().destroyExpiredAds();
        AdDestroyManager.getInstance().destroyExpiredAds();
        assertEquals(1, destroyed[0]);
    }
}
