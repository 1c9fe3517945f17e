/*
 * Shared helpers for the Gromore ad tests. They install a config parsed from JSON, run
 * Robolectric's main looper until a condition holds, and read back MStatNew log lines. Result
 * records load outcomes for an AdCallBack. Events records RewardVideoAdListener calls by short
 * name, so a test can compare the exact order of calls. Both recorders hold plain lists with no
 * reset, so tests create new ones.
 */
package com.velvidex.b.base.ad.gromore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.gromore.CAdVideoBase;
import com.meltezo.gromore.helper.GromoreConfigManager;
import com.meltezo.gromore.net.bean.GromoreConfigBean;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Helpers of the Gromore tests: configs, a recording callback and listener, the main looper. */
public final class GromoreTestSupport {

    private GromoreTestSupport() {
    }

    /** Hands the config written as JSON (single quotes for double) to GromoreConfigManager. */
    public static void useConfig(String json) {
        // Swapping every single quote for a double quote lets tests write JSON inside Java strings
        // without escapes. It also means no config value can contain an apostrophe.
        GromoreConfigManager.getInstance().updateConfigBean(new Gson().fromJson(json.replace('\'', '"'), GromoreConfigBean.class));
    }

    /** Runs the main looper, advancing its clock by millis, until done holds (5 s at most). */
    public static void await(long millis, BooleanSupplier done) {
        // The clock advance comes first, so delayed tasks due within millis run before polling
        // starts. With millis 0, only tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The 5 s limit is wall-clock time, not looper time. It bounds the wait for work arriving
        // from other threads, which idle() alone cannot bring forward.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The short sleep lets other threads post to the looper. The idle() that follows
                // runs whatever was posted, without advancing the clock.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The MStatNew events of that name, as logged. */
    public static List<String> stats(String event) {
        // The name must be followed by a space, so "v2HitAdClose" does not also match a longer
        // event name that starts with it. Messages come back in logging order.
        return ShadowLog.getLogsForTag("MStatNew").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(event + " ")).collect(Collectors.toList());
    }

    public static String posIdOf(CAdVideoData ad) {
        // The ad must be a CAdVideoBase; any other CAdVideoData implementation throws
        // ClassCastException here.
        return ((CAdVideoBase<?>) ad).getConfig().getPosId();
    }

    public static final class Result implements AdCallBack<CAdVideoData> {
        public final List<CAdVideoData> ads = new ArrayList<>();
        public final List<String> fails = new ArrayList<>();

        @Override
        public void onAdLoad(CAdVideoData ad) {
            ads.add(ad);
        }

        @Override
        public void onAdFail(String msg) {
            fails.add(msg);
        }

        public boolean done() {
            // Returns true once any outcome has arrived, whether a load or a failure. await stops
            // on it, and the test then checks which list received the entry.
            return ads.size() + fails.size() > 0;
        }
    }

    /** Records the events it hears, by name. */
    public static final class Events implements RewardVideoAdListener {
        public final List<String> names = new ArrayList<>();
        public final List<String> hitIds = new ArrayList<>();

        @Override
        public void onAdShowV2(String showReason, String hitId, boolean show) {
            // Only show and reward add to hitIds, so hitIds is shorter than names and not
            // index-aligned with it.
            names.add("show");
            hitIds.add(hitId);
        }

        @Override
        public void onReward(AdInfoEntity entity) {
            names.add("reward");
            hitIds.add(entity.getHitId());
        }

        @Override
        public void onAdClick(AdInfoEntity entity) {
            names.add("click");
        }

        @Override
        public void onAdClose() {
            names.add("close");
        }

        @Override
        public void onVideoComplete() {
            names.add("complete");
        }

        @Override
        public void onSkipped() {
            names.add("skip");
        }
    }
}
