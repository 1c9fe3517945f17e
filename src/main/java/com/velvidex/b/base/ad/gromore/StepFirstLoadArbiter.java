/*
 * Arbitrates two competing ad loads, a preferred step slot and a fallback default slot, and
 * reports at most one result to the outer callback. start() schedules an overall deadline and a
 * delayed check that requests the default slot; a step failure can request it earlier. Each entry
 * point decides under the instance lock by changing the shared flags and filling a Decision. It
 * then calls Decision.apply() outside the lock to log, deliver on the main thread, post the
 * default request, or hand a late ad to AdDestroyManager. Once settled is set, later events are
 * ignored or their ads discarded.
 */
package com.velvidex.b.base.ad.gromore;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltezo.base.sdk.ad.AdDestroyManager;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.gromore.helper.ALog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Gromore【分层位优先】双路加载事务（包内可见）。
 *
 * 该事务只处理回调决策：首个成功广告投递给外部，并丢弃另一路广告；
 * 默认位在分层位延迟后才可发起，任一路可吸收对方失败。
 */
final class StepFirstLoadArbiter {

    private static final String TAG = "StepFirstLoadArbiter";

    /** 请求单号生成器：作用域仅本类（包内可见事务共用）。 */
    private static final AtomicLong NEXT_REQUEST_ID = new AtomicLong();

    /**
     * 默认位请求派发动作委托：
     * 触发默认位真实 SDK 请求，并在结果返回后通过入参回调收口。
     */
    interface DefaultRequestStarter {
        /**
         * Implementations must report the default slot's result through the given callback; that
         * callback feeds onDefaultLoad/onDefaultFail, so results reported any other way never
         * reach the arbiter.
         */
        void startDefaultRequest(@NonNull AdCallBack<CAdVideoData> defaultCallBack);
    }

    /**
     * Receives at most one onAdLoad or onAdFail per transaction, always through runOnMainThread.
     */
    private final AdCallBack<CAdVideoData> outerCallBack;
    private final DefaultRequestStarter defaultRequestStarter;
    /** 两路加载的总超时时间，单位毫秒。 */
    private final long parallelTimeOutMs;
    /** 事务开始后，默认位延迟请求等待的时间，单位毫秒。 */
    private final long defaultReqTimeWaitingMs;
    /** 结果回调与默认位请求派发统一投递到主线程。 */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String logPrefix;

    /**
     * Elapsed-realtime timestamp taken in start(); it stays 0 before start, so a logged elapsedMs
     * then shows device uptime instead of transaction time.
     */
    private long startElapsedMs;
    /**
     * Deadlines are absolute times on the SystemClock.elapsedRealtime clock; they stay
     * Long.MAX_VALUE until start(), so events arriving before start never count as past the
     * deadline.
     */
    private long overallDeadlineMs = Long.MAX_VALUE;
    private long defaultReqAtMs = Long.MAX_VALUE;
    private boolean started;
    /**
     * Set only by settleLocked; every entry point checks it first, which is what limits the outer
     * callback to one call.
     */
    private boolean settled;

    /**
     * stepDone marks that the step slot has reported either way; stepFailed tells a failure apart
     * from a load.
     */
    private boolean stepDone;
    private boolean stepFailed;
    private String stepFailMsg;

    /**
     * defaultRequested is set under the lock when the request is registered; defaultDispatched
     * only once dispatchDefaultRequest passes its main-thread recheck, and mergeFailMsg reports
     * the gap between the two.
     */
    private boolean defaultRequested;
    private boolean defaultDispatched;
    private boolean defaultDone;
    private boolean defaultFailed;
    private String defaultFailMsg;

    /**
     * Pending scheduler tasks, nulled after cancelling so a later cancel is a no-op.
     */
    private ScheduledFuture<?> defaultReqFuture;
    private ScheduledFuture<?> overallFuture;

    StepFirstLoadArbiter(@NonNull AdCallBack<CAdVideoData> outerCallBack,
                         @NonNull DefaultRequestStarter defaultRequestStarter,
                         @NonNull String stepName,
                         @NonNull String defaultName,
                         long parallelTimeOutMs,
                         long defaultReqTimeWaitingMs) {
        this.outerCallBack = outerCallBack;
        this.defaultRequestStarter = defaultRequestStarter;
        // A zero or negative total timeout becomes 1ms, and a negative wait becomes 0, so the
        // default request check is scheduled at once (schedule still waits at least 1ms).
        this.parallelTimeOutMs = Math.max(1L, parallelTimeOutMs);
        this.defaultReqTimeWaitingMs = Math.max(0L, defaultReqTimeWaitingMs);
        // Each instance takes the next id from the shared counter, so log lines of concurrent
        // transactions can be told apart.
        this.logPrefix = "[GromoreStepFirst] gs-" + NEXT_REQUEST_ID.incrementAndGet()
                + " step=" + stepName + " default=" + defaultName + " | ";
    }

    /**
     * 开启【分层位优先】加载事务：记录截止时间，并同时调度默认位延迟请求与总超时。
     */
    void start() {
        final Decision decision = new Decision("start", null);
        synchronized (this) {
            // A second start() only logs; it neither resets the deadlines nor reschedules.
            if (started) {
                decision.note("重复 start, 忽略");
            } else {
                started = true;
                startElapsedMs = SystemClock.elapsedRealtime();
                overallDeadlineMs = safeAdd(startElapsedMs, parallelTimeOutMs);
                // Caps the default request time at the overall deadline. Example: start at 10000ms
                // with timeout 3000 and wait 1000 gives deadline 13000 and request time 11000;
                // with wait 5000 the request time is capped at 13000, where requestDefaultLocked
                // refuses and the check only logs.
                defaultReqAtMs = Math.min(overallDeadlineMs,
                        safeAdd(startElapsedMs, defaultReqTimeWaitingMs));
                // Both tasks run on the shared single-thread scheduler and re-enter through the
                // locked handlers, which recheck settled and the clock.
                overallFuture = schedule(this::onOverallDeadline,
                        parallelTimeOutMs);
                defaultReqFuture = schedule(this::onDefaultReqDeadline,
                        defaultReqAtMs - startElapsedMs);
                decision.note("parallelTimeOutMs=" + parallelTimeOutMs
                        + ", defaultReqTimeWaitingMs=" + defaultReqTimeWaitingMs);
            }
        }
        // Applied after leaving the lock so logging and outer callbacks never run while holding
        // it.
        decision.apply();
    }

    /** 分层位回调，转发到单一竞速回调 {@link #onStepLoad}/{@link #onStepFail}。 */
    @NonNull
    AdCallBack<CAdVideoData> stepCallBack() {
        // Each call returns a new wrapper, but all wrappers feed the same arbiter state, so
        // repeated results are caught by stepDone rather than by wrapper identity.
        return new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(@Nullable CAdVideoData ad) {
                onStepLoad(ad);
            }

            @Override
            public void onAdFail(@Nullable String msg) {
                onStepFail(msg);
            }
        };
    }

    /** 默认位回调，转发到单一竞速回调 {@link #onDefaultLoad}/{@link #onDefaultFail}。 */
    @NonNull
    AdCallBack<CAdVideoData> defaultCallBack() {
        return new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(@Nullable CAdVideoData ad) {
                onDefaultLoad(ad);
            }

            @Override
            public void onAdFail(@Nullable String msg) {
                onDefaultFail(msg);
            }
        };
    }

    /**
     * 分层位广告到达入口：仲裁未结束时首个到达的广告作为成功结果；
     * 迟到或重复回调的广告丢弃释放。
     */
    private void onStepLoad(@Nullable CAdVideoData ad) {
        // A null ad is handled as a step failure, so it can trigger the default request.
        if (ad == null) {
            onStepFail("广告为空");
            return;
        }
        final Decision decision = new Decision("step_load", null);
        synchronized (this) {
            // Settled takes priority over the duplicate reason; a load arriving after a step
            // failure also lands here because stepDone is already true, and the ad is discarded
            // rather than delivered.
            final String discardReason = settled ? "仲裁已结束"
                    : stepDone ? "分层位重复回调"
                    : null;
            if (discardReason != null) {
                decision.discard(ad, discardReason);
            } else {
                stepDone = true;
                succeedLocked(decision, Outcome.STEP_LOADED, ad);
            }
        }
        decision.apply();
    }

    /**
     * 分层位加载失败入口：记录失败原因后，根据默认位状态决定直接失败、等待默认位，
     * 还是立即发起默认位请求兜底。
     */
    private void onStepFail(@Nullable String msg) {
        final Decision decision = new Decision("step_fail", msg);
        synchronized (this) {
            if (settled) {
                decision.note("仲裁已结束, 忽略");
            } else if (stepDone) {
                decision.note("分层位重复回调, 忽略");
            } else {
                stepDone = true;
                stepFailed = true;
                stepFailMsg = msg;
                // Three cases: a default that already failed ends with BOTH_FAILED; a default
                // already registered means waiting for it; otherwise the default is requested now
                // instead of waiting out defaultReqTimeWaitingMs.
                if (defaultFailed) {
                    failLocked(decision, Outcome.BOTH_FAILED, mergeFailMsg());
                } else if (defaultRequested) {
                    decision.note("默认位请求已登记, 等待默认位结果");
                } else {
                    // defaultRequested is false in this branch, so a refusal can only mean the
                    // overall deadline has passed; no fallback is possible then and the
                    // transaction fails as a timeout.
                    if (!requestDefaultLocked(decision, DefaultReqReason.STEP_FAILED)) {
                        failLocked(decision, Outcome.OVERALL_TIMEOUT_NO_AD, timeoutFailMsg());
                    }
                }
            }
        }
        decision.apply();
    }

    /**
     * 默认位广告到达入口：仲裁未结束时首个到达的广告作为成功结果；
     * 迟到或重复回调的广告丢弃释放。
     */
    private void onDefaultLoad(@Nullable CAdVideoData ad) {
        // A null default ad counts as a default failure.
        if (ad == null) {
            onDefaultFail("广告为空");
            return;
        }
        final Decision decision = new Decision("default_load", null);
        synchronized (this) {
            final String discardReason = settled ? "仲裁已结束"
                    : defaultDone ? "默认位重复回调"
                    : null;
            if (discardReason != null) {
                decision.discard(ad, discardReason);
            } else {
                // The default ad wins even while the step slot is still pending; a step ad
                // arriving later is discarded as settled.
                defaultDone = true;
                succeedLocked(decision, Outcome.DEFAULT_LOADED, ad);
            }
        }
        decision.apply();
    }

    /**
     * 默认位加载失败入口：记录默认位失败原因后，若分层位已失败则完成失败收口，
     * 若分层位仍在进行则等待分层位继续决策。
     */
    private void onDefaultFail(@Nullable String msg) {
        final Decision decision = new Decision("default_fail", msg);
        synchronized (this) {
            if (settled) {
                decision.note("仲裁已结束, 忽略");
            } else if (defaultDone) {
                decision.note("默认位重复回调, 忽略");
            } else {
                defaultDone = true;
                defaultFailed = true;
                defaultFailMsg = msg;
                // Unlike onStepFail, a default failure never triggers another request; with the
                // step still pending it only records the failure, leaving the step result or the
                // overall deadline to decide.
                if (stepFailed) {
                    failLocked(decision, Outcome.BOTH_FAILED, mergeFailMsg());
                } else {
                    decision.note("等待分层位结果");
                }
            }
        }
        decision.apply();
    }

    /** 默认位延迟请求检查入口：已结束则忽略，未到时间则补排，到时才决策发起默认位。 */
    private void onDefaultReqDeadline() {
        final Decision decision = new Decision("default_req_deadline", null);
        synchronized (this) {
            if (settled) {
                decision.note("仲裁已结束, 忽略");
            } else {
                final long now = SystemClock.elapsedRealtime();
                // If the task runs before defaultReqAtMs by the elapsedRealtime clock, the
                // remaining gap is rescheduled instead of acting early.
                if (now < defaultReqAtMs) {
                    final long delay = defaultReqAtMs - now;
                    defaultReqFuture = schedule(this::onDefaultReqDeadline, delay);
                    decision.note("尚未到期, 补排 " + delay + "ms");
                } else if (!requestDefaultLocked(decision, DefaultReqReason.WAIT_ELAPSED)) {
                    decision.note(defaultRequested
                                    ? "默认位请求已提前登记, 忽略"
                                    : "等待期与总截止点重合, 不再发起默认位请求"
                    );
                }
            }
        }
        decision.apply();
    }

    /** 总超时入口：未结束仲裁且到达生命周期截止点时，根据双位状态生成失败原因并结束。 */
    private void onOverallDeadline() {
        final Decision decision = new Decision("overall_deadline", null);
        synchronized (this) {
            if (settled) {
                decision.note("仲裁已结束, 忽略");
            } else {
                final long now = SystemClock.elapsedRealtime();
                // Same early-run guard as the default check; once past the deadline, fails with a
                // message describing both slots' state.
                if (now < overallDeadlineMs) {
                    final long delay = overallDeadlineMs - now;
                    overallFuture = schedule(this::onOverallDeadline, delay);
                    decision.note("尚未到期, 补排 " + delay + "ms");
                } else {
                    failLocked(decision, Outcome.OVERALL_TIMEOUT_NO_AD, timeoutFailMsg());
                }
            }
        }
        decision.apply();
    }

    /** 默认位请求执行：入主线程后再检查状态与生命周期，避免并发结束后越界发起请求。 */
    private void dispatchDefaultRequest(@NonNull DefaultReqReason reason) {
        // Runs on the main thread via runOnMainThread; state may have changed since registration,
        // so settled and the deadline are checked again.
        final Decision decision = new Decision("default_req_dispatch", reason.description);
        final boolean dispatch;
        synchronized (this) {
            if (settled) {
                decision.note("仲裁已结束, 取消默认位请求");
                dispatch = false;
            } else if (SystemClock.elapsedRealtime() >= overallDeadlineMs) {
                failLocked(decision, Outcome.OVERALL_TIMEOUT_NO_AD, timeoutFailMsg());
                dispatch = false;
            } else {
                dispatch = true;
                defaultDispatched = true;
                decision.note("校验通过, 发出默认位请求");
            }
        }
        decision.apply();
        // The starter is called after the lock is released and the decision logged, so any
        // callback it triggers enters onDefaultLoad/onDefaultFail with the lock free.
        if (dispatch) {
            defaultRequestStarter.startDefaultRequest(defaultCallBack());
        }
    }

    /** 登记默认位请求意图：锁内只改状态，真实请求决策延后到主线程调度。 */
    private boolean requestDefaultLocked(@NonNull Decision decision,
                                         @NonNull DefaultReqReason reason) {
        // Registration happens at most once; both the WAIT_ELAPSED and STEP_FAILED paths pass
        // through this check.
        if (defaultRequested) {
            return false;
        }
        if (SystemClock.elapsedRealtime() >= overallDeadlineMs) {
            return false;
        }
        defaultRequested = true;
        // The delayed check is no longer needed once the request is registered; if it is already
        // running, it finds defaultRequested set and only logs.
        cancelLocked(defaultReqFuture);
        defaultReqFuture = null;
        decision.requestDefault(reason);
        return true;
    }

    /** 成功收口：结束仲裁、取消调度，并把获胜广告交给决策投递阶段。 */
    private void succeedLocked(@NonNull Decision decision,
                               @NonNull Outcome outcome,
                               @Nullable CAdVideoData successAd) {
        // settleLocked runs before the decision is filled, so every later event seen under the
        // lock finds settled set.
        settleLocked();
        decision.succeed(outcome, successAd);
    }

    /** 失败收口：保留最终失败原因，投递阶段再交给外部回调。 */
    private void failLocked(@NonNull Decision decision,
                            @NonNull Outcome outcome,
                            @NonNull String finalMsg) {
        settleLocked();
        decision.fail(outcome, finalMsg);
    }

    /** 结束仲裁生命周期：标记 settled 并取消尚未执行的延迟请求和总超时任务。 */
    private void settleLocked() {
        // cancel(false) leaves an already running task alone; such a task then sees settled and
        // returns.
        settled = true;
        cancelLocked(defaultReqFuture);
        defaultReqFuture = null;
        cancelLocked(overallFuture);
        overallFuture = null;
    }

    /** 取消调度任务，不中断正在执行的任务。 */
    private static void cancelLocked(@Nullable ScheduledFuture<?> future) {
        if (future != null) {
            future.cancel(false);
        }
    }

    /** 生成最终给业务方看到的超时失败原因，包含双位当前状态。 */
    @NonNull
    private String timeoutFailMsg() {
        return "Gromore 分层位优先请求超时, " + mergeFailMsg();
    }

    /** 以状态组合形式汇总分层位和默认位结果，避免失败原因丢失位置信息。 */
    @NonNull
    private String mergeFailMsg() {
        final String defaultPos;
        // The default slot is reported as not registered, registered but not dispatched, failed
        // with its message, or pending; the step slot shows its failure message or pending.
        if (!defaultRequested) {
            defaultPos = "未发起";
        } else if (!defaultDispatched) {
            defaultPos = "已登记未发出";
        } else if (defaultFailed) {
            defaultPos = defaultFailMsg;
        } else {
            defaultPos = "pending";
        }
        return "stepPos: " + (stepFailed ? stepFailMsg : "pending")
                + "; defaultPos: " + defaultPos;
    }

    /** 在共享的单线程调度器上延迟执行任务，延迟至少 1ms。 */
    @NonNull
    private static ScheduledFuture<?> schedule(@NonNull Runnable runnable, long delay) {
        // Delays below 1ms become 1ms, so even a zero wait goes through the scheduler instead of
        // running inline.
        return TIMEOUT_SCHEDULER.schedule(runnable,
                Math.max(1L, delay), TimeUnit.MILLISECONDS);
    }

    /** 所有事务共用的单线程调度器：守护线程，仅用于事务内延迟触发。 */
    private static final ScheduledExecutorService TIMEOUT_SCHEDULER = Executors.newSingleThreadScheduledExecutor(
            r -> {
                final Thread thread = new Thread(r, "gromore-step-timeout");
                // Daemon thread, so the shared scheduler does not keep the process's JVM from
                // exiting.
                thread.setDaemon(true);
                return thread;
            });

    /**
     * 裁决收口日志 + 结果投递：将【分层位 / 默认位 / 默认位请求 / 丢弃】
     * 所有事件日志合并为一次 {@link ALog#i}。
     */
    private final class Decision {
        /**
         * Per-event record built under the lock and consumed once by apply(); it holds no shared
         * state, so it needs no locking itself.
         */
        private final String event;
        @Nullable private final String eventMsg;
        @Nullable private Outcome outcome;
        @Nullable private String failMsg;
        @Nullable private String note;
        @Nullable private DefaultReqReason defaultReqReason;
        @Nullable private CAdVideoData deliverAd;
        @Nullable private CAdVideoData discardAd;
        @Nullable private String discardReason;

        Decision(@NonNull String event, @Nullable String eventMsg) {
            this.event = event;
            this.eventMsg = eventMsg;
        }

        /** 记录成功裁决与待投递广告，实际交付在锁外 {@link #apply()}。 */
        void succeed(@NonNull Outcome o, @Nullable CAdVideoData ad) {
            this.outcome = o;
            this.deliverAd = ad;
        }

        /** 记录失败裁决，避免在锁内直接调用业务回调。 */
        void fail(@NonNull Outcome o, @Nullable String msg) {
            this.outcome = o;
            this.failMsg = msg;
        }

        /** 记录需要发起的默认位请求原因，实际派发在主线程继续校验。 */
        void requestDefault(@NonNull DefaultReqReason reason) {
            this.defaultReqReason = reason;
        }

        /** 记录无需外部交互的补充结论，用于日志说明锁内状态决策。 */
        void note(@Nullable String n) {
            this.note = n;
        }

        /** 标记丢弃广告，迟到或重复的成功广告由锁外销毁。 */
        void discard(@Nullable CAdVideoData ad, @NonNull String reason) {
            if (ad != null) {
                this.discardAd = ad;
                this.discardReason = reason;
            }
        }

        /** 锁外统一写日志、投递结果、派发默认位请求并释放丢弃广告。 */
        void apply() {
            ALog.i(TAG, describe());

            // deliverAd is non-null only for a success, so a settled outcome without it is
            // delivered as onAdFail with failMsg.
            if (outcome != null) {
                final CAdVideoData deliver = deliverAd;
                final String fail = failMsg;
                runOnMainThread(() -> {
                    if (deliver != null) {
                        outerCallBack.onAdLoad(deliver);
                    } else {
                        outerCallBack.onAdFail(fail);
                    }
                });
            } else if (defaultReqReason != null) {
                final DefaultReqReason reason = defaultReqReason;
                // Running the dispatch through runOnMainThread moves the real default request off
                // the scheduler thread.
                runOnMainThread(() -> dispatchDefaultRequest(reason));
            }

            // A discarded ad is handed to AdDestroyManager's discard queue rather than delivered
            // or simply dropped.
            if (discardAd != null) {
                AdDestroyManager.getInstance().enqueueDiscarded(discardAd);
            }
        }

        @NonNull
        private String describe() {
            // Log line order: prefix, event, time since start, then either the outcome with its
            // winner or the default request reason, then the note and the discard reason.
            final StringBuilder sb = new StringBuilder(logPrefix)
                    .append("event=").append(event)
                    .append(", elapsedMs=").append(Math.max(0L, SystemClock.elapsedRealtime() - startElapsedMs));
            if (eventMsg != null) {
                sb.append(", msg=").append(eventMsg);
            }

            if (outcome != null) {
                sb.append(" -> settled: ").append(outcome.name()).append('(').append(outcome.description)
                        .append("), winner=").append(outcome.winner);
                if (failMsg != null) {
                    sb.append(", failMsg=").append(failMsg);
                }
            } else if (defaultReqReason != null) {
                sb.append(" -> 登记默认位请求, 投递主线程").append(": ").append(defaultReqReason.description);
            }

            if (note != null) {
                sb.append(" -> ").append(note);
            }

            if (discardAd != null) {
                sb.append(" | discard: ").append(discardReason);
            }

            return sb.toString();
        }
    }

    /** 仲裁最终收口结果，用于对外投递成功或失败。 */
    private enum Outcome {
        /**
         * winner appears only in the log; delivery picks load or fail from deliverAd.
         */
        STEP_LOADED("分层位加载成功", "step"),
        DEFAULT_LOADED("默认位加载成功", "default"),
        BOTH_FAILED("两路均失败", "none"),
        OVERALL_TIMEOUT_NO_AD("总超时且无可用广告", "none");

        final String description;
        final String winner;

        Outcome(@NonNull String description, @NonNull String winner) {
            this.description = description;
            this.winner = winner;
        }
    }

    /** 默认位请求触发原因，用于区分等待超时和分层位提前失败两种路径。 */
    private enum DefaultReqReason {
        WAIT_ELAPSED("默认位等待期满, 分层位仍无返回"),
        STEP_FAILED("分层位明确失败, 提前发起");

        final String description;

        DefaultReqReason(@NonNull String description) {
            this.description = description;
        }
    }

    /** 溢出安全的时间点相加，避免超大等待时间导致 deadline 变成负数。 */
    private static long safeAdd(long base, long delta) {
        // Example: base 10000 with delta Long.MAX_VALUE fails the check and returns Long.MAX_VALUE
        // instead of wrapping negative; base 10000 with delta 3000 gives 13000.
        return delta < Long.MAX_VALUE - base ? base + delta : Long.MAX_VALUE;
    }

    /** 保证业务回调永远从主线程投递，无论定时器线程如何触发超时任务。 */
    private void runOnMainThread(@NonNull Runnable task) {
        // Runs inline when already on the main thread, so main-thread events deliver
        // synchronously; from the scheduler thread the task is posted to mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
