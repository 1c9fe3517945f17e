/*
 * Checks how SdkLoaderGromore picks the slot for a rewarded video under the two lock flags in
 * AppCache.Lock. Each test installs a config with normal slot 945 for ad type 2200 and lock slots
 * 951 and 952, sets the market flavor, and builds a plain Activity. With lock one, the expected
 * result is a CAdVideoInnerDiyLock1Reward on 951 whose events also reach the NetLoadRewardVideoAd
 * log. With lock two, it is a regular ad on 952, seen in the Gromore request stat. With neither
 * flag, or with a flavor other than market, it is slot 945.
 */
package com.velvidex.b.base.ad.gromore;

import static com.velvidex.b.base.ad.gromore.GromoreTestSupport.await;
import static com.velvidex.b.base.ad.gromore.GromoreTestSupport.idle;
import static com.velvidex.b.base.ad.gromore.GromoreTestSupport.posIdOf;
import static com.velvidex.b.base.ad.gromore.GromoreTestSupport.stats;
import static com.velvidex.b.base.ad.gromore.GromoreTestSupport.useConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.gromore.innerdiylock.CAdVideoInnerDiyLock1Reward;
import com.velvidex.b.base.ad.gromore.GromoreTestSupport.Events;
import com.velvidex.b.base.ad.gromore.GromoreTestSupport.Result;
import com.velvidex.base.business.base.AppInfo;
import com.velvidex.base.business.base.BaseApp;
import com.velvidex.base.business.cache.AppCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LockModeTest {

    private Activity activity;

    @Before
    public void setUp() {
        TTAdSdk.reset();
        useConfig("{'gromorePosInfo':{'2200':'945'},'gromoreLock1PosId':'951','gromoreLock2PosId':'952'}");
        // The third argument is the flavor. The lock tests use market, and
        // normalPathWithoutLockOrOffMarket switches it to toufang to show that the lock flag then
        // changes nothing.
        BaseApp.appInfo = new AppInfo("velvidex", "official", "market", "app", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private CAdVideoData load() {
        Result result = new Result();
        new SdkLoaderGromore().loadVideo(activity, new BaseAdRequestConfig(), result);
        // await(0) advances no time; it only runs due tasks and polls until a load or failure
        // arrives. The failure list serves as the assertion message, so a failed load shows its
        // reason.
        await(0, result::done);
        assertEquals(result.fails.toString(), 1, result.ads.size());
        return result.ads.get(0);
    }

    @Test
    public void lockOneLoadsLockSlotAndReportsToNetListener() {
        // The flag must be set before load(), because the slot is chosen when the video is
        // requested.
        AppCache.Lock.INSTANCE.setLockOne(true);
        CAdVideoData ad = load();
        assertTrue(ad instanceof CAdVideoInnerDiyLock1Reward);
        assertEquals("951", posIdOf(ad));
        Events events = new Events();
        ad.setRewardVideoAdListener(events);
        ad.showAd(activity);
        idle();
        assertEquals(Arrays.asList("show", "complete", "reward", "close"), events.names);
        // Each NetLoadRewardVideoAd message begins with the callback name and a colon. Splitting
        // on the colon keeps just that name, so the logged calls must match the listener's events
        // one for one, in order.
        assertEquals(Arrays.asList("onAdShowV2", "onVideoComplete", "onReward", "onAdClose"),
                ShadowLog.getLogsForTag("NetLoadRewardVideoAd").stream().map(item -> item.msg.split(":")[0])
                        .collect(Collectors.toList()));
    }

    @Test
    public void lockTwoLoadsLockSlotThroughGromoreLoader() {
        AppCache.Lock.INSTANCE.setLockTwo(true);
        CAdVideoData ad = load();
        assertFalse(ad instanceof CAdVideoInnerDiyLock1Reward);
        assertEquals("952", posIdOf(ad));
        // The first Gromore request stat must name slot 952. This shows the lock-two ad went
        // through the ordinary request path, not the lock-one class.
        assertTrue(stats("hitAdDataActionGromoreRequestVideo").get(0).contains("\"posId\":\"952\""));
    }

    @Test
    public void normalPathWithoutLockOrOffMarket() {
        // With no lock flag, slot 945 is used. Lock one with the toufang flavor must still give
        // 945, so the flag alone does not switch slots.
        assertEquals("945", posIdOf(load()));
        AppCache.Lock.INSTANCE.setLockOne(true);
        BaseApp.appInfo = new AppInfo("velvidex", "official", "toufang", "app", false);
        assertEquals("945", posIdOf(load()));
    }
}
