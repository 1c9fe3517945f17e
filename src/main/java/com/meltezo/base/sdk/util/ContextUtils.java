package com.meltezo.base.sdk.util;

import android.content.Context;

/**
 * Holds the Application's context, which the app hands over at its start.
 */
public class ContextUtils {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
