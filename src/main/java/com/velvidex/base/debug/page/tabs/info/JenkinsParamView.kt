/*
 * Builds a debug page that lists build parameters as key/value rows. initView inflates a list
 * layout, attaches a RecyclerView with an InfoAdapter and fills it from getData. getData turns an
 * embedded parameter string into a JSONObject and flattens each top-level key into an InfoData
 * row. Apart from the root view, nothing is kept, and release does no work.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvidex.base.R
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.library.tool.MScreen
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference
import okio.ByteString.Companion.decodeBase64
import org.json.JSONObject

class JenkinsParamView(weakActivity: WeakReference<Activity>) : BaseView(weakActivity) {

    override fun initView() {
        // If the activity has already been collected, no view is built and mRootView is left
        // unchanged.
        weakActivity.get()?.let { activity ->
            val inflater = LayoutInflater.from(activity)
            mRootView = inflater.inflate(R.layout.debug_plugin_list, null) as ViewGroup
            val recyclerView = mRootView?.findViewById<RecyclerView>(R.id.debug_plugin_list_layout)
            val layoutManager = LinearLayoutManager(activity)
            recyclerView?.layoutManager = layoutManager
            val adapter = InfoAdapter(activity)
            // The key column gets a minimum width of 110 dp, converted to pixels, so that keys
            // line up across rows.
            adapter.setKeyMinWidth(MScreen.dp2px(110))
            adapter.updateData(getData())
            recyclerView?.adapter = adapter
        }
    }

    private fun getData(): java.util.ArrayList<InfoData> {
        var param = "eyJidWlsZFRpbWUiOiIyMDI2LTEwLTEwIDE0OjMwOjU5IiwiYnVpbGRVcmwiOiJodHRwOi8vMTcyLjE2LjIwMS43Mzo4MDgwL2plbmtpbnMvam9iL1x1NzgxNFx1NTNkMWZlYXR1cmVcdTYyNTNcdTUzMDUvNzk5LyIsImdpdEFwcCI6InlzL2dyb21vcmVfcGFyYWxsZWxfdjUoZTZjNDQ0OSkiLCJnaXRMaWJCIjoieXMvZ3JvbW9yZV9wYXJhbGxlbF92NShmYmNkZDllKSIsImdpdExpYk1vZHVsZXMiOiJ5cy9ncm9tb3JlX3BhcmFsbGVsX3Y1KDg5N2NkOTYpIiwiaW5pdEtzU2RrV2hlbkxvY2siOiIwIiwiYnVpbGRVc2VyIjoicm9vdCIsInVzZUFMYXVuY2hUaGVtZSI6ImZhbHNlIiwiYnJhbmNoIjoiZzEvaGFvY2hla2FpYnV0aW5nIiwicGFja2FnZVR5cGUiOiJ0b3VmYW5nIiwiYnVpbGRUeXBlIjoicmVsZWFzZSIsImNoYW5uZWxzIjoiQUxJWVVOX01BTl9DSEFOTkVMIiwidmVyc2lvbkNvZGUiOiIxMTIiLCJ2ZXJzaW9uTmFtZSI6IjEuMS4yIiwic3RyRGVzYyI6Ilx1NWU3Nlx1ODg0YzJcdThkZWZcdThiZjdcdTZjNDJcdTVlN2ZcdTU0NGEgdjUiLCJqdW5rY29kZSI6ImZhbHNlIiwibWFya2V0Q2hhbm5lbFVJIjoiZGVmYXVsdCIsImxpYkFJbmNsdWRlU3dpdGNoIjoiMCIsImFkU2RrVHlwZU5hbWUiOiJHcm9tb3JlIn0="
        // 参数不是 JSON 原文时按 Base64 解码
        if (!param.startsWith("{")) {
            // A string that is not valid Base64 becomes empty, so JSONObject parsing below throws
            // and the page shows no rows.
            param = param.decodeBase64()?.utf8() ?: ""
        }
        MLog.d("JenkinsParamView", "Jenkins打包参数: $param")
        var jsonObject = JSONObject()
        try {
            // Encodes the string's chars as ISO-8859-1 bytes and reads those bytes back as UTF-8,
            // which restores text whose UTF-8 bytes were read as single Latin-1 chars; chars above
            // U+00FF have no ISO-8859-1 byte.
            val utf8Param = String(param.toByteArray(charset = Charsets.ISO_8859_1), Charsets.UTF_8)
            MLog.d("JenkinsParamView", "转码后Jenkins打包参数: $utf8Param")
            jsonObject = JSONObject(utf8Param)
        } catch (e: Exception) {
            MLog.e("JenkinsParamView", "Jenkins参数异常, ${e.message}")
        }
        val data = java.util.ArrayList<InfoData>()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // optString gives nested objects, numbers and booleans in string form, so every value
            // shows as text; 1 is passed as the third argument for every row.
            val value = jsonObject.optString(key)
            data.add(InfoData(key, value, 1))
        }
        return data
    }

    override fun release() {
    }
}
