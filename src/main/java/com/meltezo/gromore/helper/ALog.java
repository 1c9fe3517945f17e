package com.meltezo.gromore.helper;

import android.util.Log;

/**
 * The Gromore module's log.
 */
public class ALog {

    private static final String TAG = "ALog";

    /** Turns on the debug dumps of loaded and shown ads. */
    public static boolean enableDebug = false;

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
