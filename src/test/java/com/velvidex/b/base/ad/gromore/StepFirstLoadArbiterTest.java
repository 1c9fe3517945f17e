/*
 * Drives StepFirstLoadArbiter directly, without the SDK. The default request is captured into
 * defaultRequests instead of being sent, and ads are dynamic proxies that record their name when
 * destroy is called. Each test starts an arbiter for tiered slot 946 and default slot 945 with a
 * chosen deadline and wait. It then fires step or default callbacks by hand and checks what
 * reaches the one Result.
 */
package com.velvidex.b.base.ad.gromore;

import static com.velvidex.b.base.ad.gromore.GromoreTestSupport.await;
import static com.velvidex.b.base.ad.gromore.GromoreTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.meltezo.base.sdk.ad.AdDestroyManager;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.velvidex.b.base.ad.gromore.GromoreTestSupport.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The arbiter's branches that the loader's race tests do not take. */
@RunWith(RobolectricTestRunner.class)
public class StepFirstLoadArbiterTest {

    private final Result result = new Result();
    private final List<AdCallBack<CAdVideoData>> defaultRequests = new ArrayList<>();
    private final List<String> destroyed = new ArrayList<>();

    @Before
    public void setUp() {
        // Enables the destroy manager and flushes its queue, so only ads handed over in this test
        // reach destroyed.
        AdDestroyManager.getInstance().changeEnable(true);
        AdDestroyManager.getInstance().destroyExpiredAds();
    }

    private StepFirstLoadArbiter start(long parallelTimeOut, long defaultWait) {
        // defaultRequests::add takes the place of sending the default request. Each call passes in
        // the callback the test later invokes to answer that request.
        StepFirstLoadArbiter arbiter = new StepFirstLoadArbiter(result, defaultRequests::add, "946", "945", parallelTimeOut, defaultWait);
        arbiter.start();
        return arbiter;
    }

    private CAdVideoData ad(String name) {
        return (CAdVideoData) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{CAdVideoData.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("destroy")) {
                        destroyed.add(name);
                    }
                    // Every other proxied method returns null, so only toString and destroy carry
                    // meaning.
                    return method.getName().equals("toString") ? name : null;
                });
    }

    @Test
    public void stepAdBeforeTheWaitWinsAndARepeatIsDestroyedLater() {
        AdCallBack<CAdVideoData> step = start(7000, 5000).stepCallBack();
        CAdVideoData first = ad("step");
        // The first step ad arrives before the 5000 ms wait, so it is delivered and no default
        // request is made. The repeat ad and the late failure must not reach the result. The
        // repeat goes to the destroy manager and is destroyed only at the next destroyExpiredAds.
        step.onAdLoad(first);
        step.onAdLoad(ad("repeat"));
        step.onAdFail("late");
        idle();
        assertEquals(1, result.ads.size());
        assertSame(first, result.ads.get(0));
        assertEquals(0, defaultRequests.size());
        AdDestroyManager.getInstance().destroyExpiredAds();
        assertEquals(Arrays.asList("repeat"), destroyed);
    }

    @Test
    public void defaultFailingFirstWaitsForStepThenMerges() {
        AdCallBack<CAdVideoData> step = start(7000, 10).stepCallBack();
        // With a 10 ms wait, advancing 10 ms must dispatch exactly one default request.
        await(10, () -> defaultRequests.size() == 1);
        defaultRequests.get(0).onAdFail("no default");
        // A default failure alone gives no outcome while the step request is open. The step
        // failure then yields one message with the step part first.
        assertEquals(0, result.fails.size());
        step.onAdFail("no step");
        assertEquals(Arrays.asList("stepPos: no step; defaultPos: no default"), result.fails);
    }

    @Test
    public void waitReachingTheDeadlineNeverRequestsDefault() {
        // The 50 ms deadline falls before the 5000 ms wait. At timeout the default slot is
        // therefore reported with different text from the pending step slot, and defaultRequests
        // stays empty.
        start(50, 5000);
        await(50, result::done);
        assertEquals(Arrays.asList("Gromore 分层位优先请求超时, stepPos: pending; defaultPos: 未发起"), result.fails);
        assertEquals(0, defaultRequests.size());
    }
}
