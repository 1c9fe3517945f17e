package com.velvidex.base.business.cache

import android.content.Context
import android.content.SharedPreferences
import com.meltezo.base.sdk.util.ContextUtils

/**
 * The app's cached state, kept in its SharedPreferences so that it survives a restart. Whatever
 * hears the state sets it.
 */
object AppCache {

    private fun prefs(): SharedPreferences =
        ContextUtils.getContext().getSharedPreferences("app_cache", Context.MODE_PRIVATE)

    /** The user's group, such as "G5". */
    var group: String
        get() = prefs().getString("group", "") ?: ""
        set(value) = prefs().edit().putString("group", value).apply()

    object Lock {
        var lockOne: Boolean
            get() = prefs().getBoolean("lock_one", false)
            set(value) = prefs().edit().putBoolean("lock_one", value).apply()

        var lockTwo: Boolean
            get() = prefs().getBoolean("lock_two", false)
            set(value) = prefs().edit().putBoolean("lock_two", value).apply()

        fun isLock() = lockOne || lockTwo
    }
}
