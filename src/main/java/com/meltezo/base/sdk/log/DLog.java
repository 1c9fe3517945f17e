/*
 * Writes debug lines under the tag DLog; a null message prints as "null".
 */
package com.meltezo.base.sdk.log;

import android.util.Log;

public class DLog {

    private static final String TAG = "DLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
