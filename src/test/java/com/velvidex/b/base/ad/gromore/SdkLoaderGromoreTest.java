/*
 * Exercises SdkLoaderGromore against the scripted TTAdSdk. Tests load a rewarded video from a
 * single-slot config, show it, and check listener order, the toast and the MStatNew stats. Further
 * tests cover reward on exposure, click then skip, showing through fragments and after destroy,
 * failures for bad input, the other ad kinds, and the race between tiered slot 946 and default
 * slot 945. Before each test the SDK, queued ads, logs, config and last eCPM are reset and a fresh
 * Activity is built. JUnit creates a new instance per test, so loader and result start empty each
 * time.
 */
package com.velvidex.b.base.ad.gromore;

import static com.velvidex.b.base.ad.gromore.GromoreTestSupport.await;
import static com.velvidex.b.base.ad.gromore.GromoreTestSupport.idle;
import static com.velvidex.b.base.ad.gromore.GromoreTestSupport.posIdOf;
import static com.velvidex.b.base.ad.gromore.GromoreTestSupport.stats;
import static com.velvidex.b.base.ad.gromore.GromoreTestSupport.useConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.base.sdk.ad.AdDestroyManager;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.gromore.CAdVideoBase;
import com.meltezo.gromore.helper.GromoreConfigManager;
import com.velvidex.b.base.ad.gromore.GromoreTestSupport.Events;
import com.velvidex.b.base.ad.gromore.GromoreTestSupport.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkLoaderGromoreTest {

    /**
     * Maps ad type 2200 to slot 945 and gives that slot ad id 7 and sub ad type 2201, the values
     * the exposure stat must carry.
     */
    private static final String ONE_SLOT = "{'gromorePosInfo':{'2200':'945'},'thirdPosInfo':[{'posId':'945','adId':7,'adType':2201}]}";
    /**
     * String.format fills in parallelTimeOut, then defaultReqTimeWaiting. Slot 946 carries min 10
     * and max 50, and useStepConfig sets the last eCPM to 20, inside that range.
     */
    private static final String STEP = "{'gromorePosInfo':{'2200':'945'},'businessConf':{'parallelTimeOut':%d,"
            + "'gromoreStepMapV2':{'2200':[{'posId':'946','min':10,'max':50,'defaultReqTimeWaiting':%d}]}}}";

    private final SdkLoaderGromore loader = new SdkLoaderGromore();
    private final Result result = new Result();
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        TTAdSdk.reset();
        // Flushes ads left queued by earlier tests, so their destruction is not logged during this
        // test; the race test counts those log lines.
        AdDestroyManager.getInstance().destroyExpiredAds();
        ShadowLog.clear();
        useConfig(ONE_SLOT);
        // The last eCPM starts at 0 here; only useStepConfig raises it, to 20.
        GromoreConfigManager.getInstance().updateLastEcpm(0);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    private CAdVideoData loadOne() {
        loader.loadVideo(activity, new BaseAdRequestConfig(), result);
        await(0, result::done);
        assertEquals(result.fails.toString(), 1, result.ads.size());
        return result.ads.get(0);
    }

    private Events show(CAdVideoData ad) {
        Events events = new Events();
        ad.setRewardVideoAdListener(events);
        ad.showAd(activity);
        // The test expects the whole show, complete, reward, close sequence to finish within this
        // one idle() pass.
        idle();
        return events;
    }

    private void useStepConfig(long parallelTimeOut, long defaultWait) {
        useConfig(String.format(STEP, parallelTimeOut, defaultWait));
        GromoreConfigManager.getInstance().updateLastEcpm(20);
    }

    @Test
    public void oneSlotLoadsAndShowsWatchedVideo() {
        CAdVideoData ad = loadOne();
        assertEquals("945", posIdOf(ad));
        Events events = show(ad);
        assertEquals(Arrays.asList("show", "complete", "reward", "close"), events.names);
        // The toast must have been shown, and by the end of the show it must be cancelled.
        assertTrue(ShadowToast.showedToast("看完视频即可获得奖励"));
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        // The first exposure stat must carry slot 945, ad id 7 and sub ad type 2201 from ONE_SLOT,
        // an eCPM of 15, and the same hit id the listener got with its show event.
        String exposure = stats("v2HitExposure").get(0);
        assertTrue(exposure, exposure.contains("\"posId\":\"945\"")
                && exposure.contains("\"adid\":7") && exposure.contains("\"subAdType\":2201")
                && exposure.contains("\"ecpm\":15") && exposure.contains("\"hitId\":\"" + events.hitIds.get(0)));
        assertTrue(stats("v2HitAdReward").get(0).contains("\"posId\":\"945\""));
        assertEquals(1, stats("v2HitAdClose").size());
        assertEquals(0, stats("v2HitAdSkip").size());
        // The same eCPM of 15 must appear as the ad config's forced eCPM.
        assertEquals(15.0, ((CAdVideoBase<?>) ad).getConfig().getEcpmForce(), 0);
    }

    @Test
    public void unparsableEcpmLeavesThePriceUnset() {
        // Slot 945 now reports a non-numeric eCPM. The forced eCPM must stay 0, and the trailing
        // comma in the check pins the logged value to exactly 0, not a longer number such as 0.5.
        TTAdSdk.answerEcpm("945", "n/a");
        CAdVideoData ad = loadOne();
        show(ad);
        assertEquals(0.0, ((CAdVideoBase<?>) ad).getConfig().getEcpmForce(), 0);
        assertTrue(stats("v2HitExposure").get(0).contains("\"ecpm\":0,"));
    }

    @Test
    public void skipRewardFlagGrantsRewardAtExposure() {
        // With skipReward, the reward must come right after show and before complete, and the
        // close stat is still logged once.
        useConfig("{'skipReward':true,'gromorePosInfo':{'2200':'945'}}");
        Events events = show(loadOne());
        assertEquals(Arrays.asList("show", "reward", "complete", "close"), events.names);
        assertEquals(1, stats("v2HitAdClose").size());
    }

    @Test
    public void clickedAndSkippedVideoIsReportedAsSkip() throws Exception {
        CAdVideoData ad = loadOne();
        Events events = new Events();
        ad.setRewardVideoAdListener(events);
        ad.showAd(activity);
        // The listener is taken by reflection, so the test fires the player events itself, in its
        // own order, without running the looper.
        TTRewardVideoAd.RewardAdInteractionListener player = interactionListenerOf(ad);
        player.onAdShow();
        player.onAdVideoBarClick();
        player.onSkippedVideo();
        // The listener still hears close, but the stats must log v2HitAdSkip in place of
        // v2HitAdClose.
        player.onAdClose();
        assertEquals(Arrays.asList("show", "click", "skip", "close"), events.names);
        assertEquals(1, stats("v2HitAdClick").size());
        assertEquals(1, stats("v2HitAdSkip").size());
        assertEquals(0, stats("v2HitAdClose").size());
    }

    private static TTRewardVideoAd.RewardAdInteractionListener interactionListenerOf(CAdVideoData ad) throws Exception {
        // Reads CAdVideoBase's private adEntity field, then the interactionListener field of that
        // TTRewardVideoAd. If either field is renamed, getDeclaredField throws
        // NoSuchFieldException and the test fails.
        Field entity = CAdVideoBase.class.getDeclaredField("adEntity");
        entity.setAccessible(true);
        Field listener = TTRewardVideoAd.class.getDeclaredField("interactionListener");
        listener.setAccessible(true);
        return (TTRewardVideoAd.RewardAdInteractionListener) listener.get(entity.get(ad));
    }

    @Test
    public void showsInFragmentAndNotOnceDestroyed() {
        CAdVideoData ad = loadOne();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "ad").commitNow();
        Events events = new Events();
        ad.setRewardVideoAdListener(events);
        // A Fragment never added to an activity must show nothing. The added fragment then gives
        // all four events, and after destroy() a further show must add none.
        ad.showAd(new Fragment());
        idle();
        assertEquals(0, events.names.size());
        ad.showAd(fragment);
        idle();
        assertEquals(4, events.names.size());
        ad.destroy();
        ad.showAd(activity);
        idle();
        assertEquals(4, events.names.size());
    }

    @Test
    public void emptyPosIdOrNoActivityFails() {
        // A slot id of '0' must be treated as empty.
        useConfig("{'gromorePosInfo':{'2200':'0'}}");
        loader.loadVideo(activity, new BaseAdRequestConfig(), result);
        // Pausing and finishing the activity leaves the second load with no usable activity. No
        // looper run happens before the assertion, so both failures must arrive synchronously.
        controller.pause();
        activity.finish();
        loader.loadVideo(activity, new BaseAdRequestConfig(), result);
        assertEquals(Arrays.asList("Gromore posId is empty!, flavor=toufang, lockOne=false, lockTwo=false",
                "Gromore activity is null! 无法加载广告"), result.fails);
    }

    @Test
    public void finishingActivityIsSwappedForTopActivity() {
        // The first activity is finished and a second one is set up, so loading with the finishing
        // activity must still succeed through the newer one.
        activity.finish();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals("945", posIdOf(loadOne()));
    }

    @Test
    public void otherRequests() {
        List<String> outcomes = new ArrayList<>();
        // Splash and insert loads must fail with fixed messages. loadVideoWithInsertAd must still
        // deliver one video to its separate callback, and the maximum eCPM reads 0.
        loader.loadSplash(activity, new BaseAdRequestConfig(), new Outcomes<>(outcomes));
        loader.loadInsertAd(new BaseAdRequestConfig(), new Outcomes<>(outcomes));
        Result video = new Result();
        loader.loadVideoWithInsertAd(activity, new BaseAdRequestConfig(), new Outcomes<>(outcomes), new BaseAdRequestConfig(), video);
        await(0, video::done);
        assertEquals(Arrays.asList("Gromore no splash ad", "Gromore no insert ad"), outcomes);
        assertEquals(1, video.ads.size());
        assertEquals(0.0, loader.getMaxECpm(), 0);
    }

    /**
     * Writes each callback into a shared list, as "loaded" or the failure text, so several
     * requests can be compared in call order.
     */
    private static final class Outcomes<T> implements AdCallBack<T> {
        private final List<String> outcomes;

        Outcomes(List<String> outcomes) {
            this.outcomes = outcomes;
        }

        @Override
        public void onAdLoad(T ad) {
            outcomes.add("loaded");
        }

        @Override
        public void onAdFail(String msg) {
            outcomes.add(msg);
        }
    }

    @Test
    public void stepFirstRaceDeliversFirstAdAndDestroysTheOtherAtNextLoad() {
        // Slot 946 answers only after 300 ms, while 945 is requested after a 100 ms wait.
        // Advancing 100 ms therefore delivers 945 first, and the next 300 ms waits for the arbiter
        // to log that the late 946 ad was discarded.
        useStepConfig(7000, 100);
        TTAdSdk.answerAfter("946", 300);
        loader.loadVideo(activity, new BaseAdRequestConfig(), result);
        await(100, result::done);
        assertEquals("945", posIdOf(result.ads.get(0)));
        await(300, () -> ShadowLog.getLogsForTag("StepFirstLoadArbiter").stream()
                .anyMatch(item -> item.msg.contains("event=step_load") && item.msg.contains("discard")));
        // Starting the next load must destroy the discarded 946 ad, giving exactly one destroy log
        // line, and the first callback must not receive a second ad.
        loader.loadVideo(activity, new BaseAdRequestConfig(), new Result());
        assertEquals(1, ShadowLog.getLogsForTag("DLog").stream()
                .filter(item -> item.msg.startsWith("AdDestroyManager destroy")).count());
        assertEquals(1, result.ads.size());
    }

    @Test
    public void stepFailureStartsDefaultAtOnce() {
        useStepConfig(7000, 5000);
        // Slot 946 fails at once. The default wait is 5000 ms, but await(0) advances no time, so
        // 945 can only arrive if the failure starts the default request immediately.
        TTAdSdk.failCodeId("946", 20001, "no fill");
        loader.loadVideo(activity, new BaseAdRequestConfig(), result);
        await(0, result::done);
        assertEquals("945", posIdOf(result.ads.get(0)));
    }

    @Test
    public void bothFailingGiveOneMergedFailure() {
        useStepConfig(7000, 5000);
        TTAdSdk.failCodeId("946", 20001, "no fill");
        // Both slots fail, and one message must join the step result and then the default result,
        // each as errCode and text.
        TTAdSdk.failCodeId("945", 40000, "bad slot");
        loader.loadVideo(activity, new BaseAdRequestConfig(), result);
        await(0, result::done);
        // The extra idle() gives any second failure a chance to arrive, so the single-entry list
        // confirms the merge.
        idle();
        assertEquals(Arrays.asList("stepPos: errCode: 20001, no fill; defaultPos: errCode: 40000, bad slot"), result.fails);
    }

    @Test
    public void parallelTimeoutFailsOnceAndLateAdsAreDiscarded() {
        // A timeout of 200 ms with a wait of 0 sends both requests at once, while both answers are
        // scheduled 10 s away. After 200 ms one timeout failure must report both slots pending,
        // and running past 10 s must add no ad and no second failure.
        useStepConfig(200, 0);
        TTAdSdk.answerAfter("946", 10_000);
        TTAdSdk.answerAfter("945", 10_000);
        loader.loadVideo(activity, new BaseAdRequestConfig(), result);
        // First waits, at time zero, for the default request to be dispatched, so the 200 ms
        // advance starts with both requests out.
        await(0, () -> ShadowLog.getLogsForTag("StepFirstLoadArbiter").stream()
                .anyMatch(item -> item.msg.contains("event=default_req_dispatch")));
        await(200, result::done);
        await(10_000, () -> true);
        assertEquals(Arrays.asList("Gromore 分层位优先请求超时, stepPos: pending; defaultPos: pending"), result.fails);
        assertEquals(0, result.ads.size());
    }
}
