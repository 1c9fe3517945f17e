package com.velvidex.base.business.base

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import com.meltezo.base.sdk.util.ContextUtils

/**
 * The build's values (from the application's meta-data) and the device's ids.
 */
class AppInfo(
    private val product: String,
    private val channel: String,
    private val flavor: String,
    private val appId: String,
    private val containA: Boolean
) {
    fun product() = product

    fun channel() = channel

    fun flavor() = flavor

    fun appId() = appId

    fun containA() = containA

    fun androidId(): String =
        Settings.Secure.getString(ContextUtils.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** No OAID SDK is part of this app, so there is no OAID. */
    fun oaid() = ""

    companion object {
        fun fromManifest(context: Context): AppInfo {
            val meta = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            // A numeric value is stored as a number, so each is read as whatever it is.
            @Suppress("DEPRECATION")
            fun value(key: String) = meta?.get(key)?.toString() ?: ""
            return AppInfo(value("product"), value("channel"), value("flavor"), value("app_id"),
                meta?.getBoolean("contain_a") ?: false)
        }
    }
}
