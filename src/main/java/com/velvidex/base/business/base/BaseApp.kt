/*
 * Sets up process-wide state when the application starts. It hands its context to ContextUtils,
 * reads AppInfo from the manifest meta-data, and tracks the resumed activity through lifecycle
 * callbacks. Until onCreate runs, appInfo holds empty strings and false.
 */
package com.velvidex.base.business.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.meltezo.base.sdk.util.ContextUtils
import java.lang.ref.WeakReference

open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Runs first because AppInfo.androidId, AppCache and MScreen all take their context from
        // ContextUtils.
        ContextUtils.init(this)
        appInfo = AppInfo.fromManifest(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                topActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                // The reference is cleared only if the pausing activity is the one being tracked,
                // so a pause of any other activity leaves the tracked one in place.
                if (topActivity?.get() === activity) {
                    topActivity = null
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        @JvmField
        var appInfo = AppInfo("", "", "", "", false)
        private var topActivity: WeakReference<Activity>? = null

        fun getAppInfo(): AppInfo = appInfo

        /** The resumed activity on top, or null when there is none. */
        fun getTopActivity(): Activity? = topActivity?.get()
    }
}
