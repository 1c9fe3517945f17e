/*
 * Shows the reward tip as one long toast and keeps at most one at a time. show() first cancels
 * whatever toast the singleton still holds, then makes a new one. cancel() is what the rewarded
 * video's close handler calls.
 */
package com.meltezo.gromore;

import android.content.Context;
import android.widget.Toast;

import com.meltezo.base.sdk.util.ContextUtils;

/**
 * The tip shown while a rewarded video plays.
 */
public class RewardTipUtil {

    private static final String TIP = "看完视频即可获得奖励";
    private Toast toast;

    private RewardTipUtil() {
    }

    public static RewardTipUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static void show() {
        RewardTipUtil tip = getInstance();
        // Cancelling first means that repeated shows replace the tip instead of queuing several
        // toasts.
        tip.cancel();
        Context context = ContextUtils.getContext();
        // Before ContextUtils.init has run, the context is null and no tip appears.
        if (context != null) {
            tip.toast = Toast.makeText(context, TIP, Toast.LENGTH_LONG);
            tip.toast.show();
        }
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static class SingletonHolder {
        private static final RewardTipUtil INSTANCE = new RewardTipUtil();
    }
}
