/*
 * Shows the build-parameters page. onCreate builds a JenkinsParamView with a weak reference to
 * this activity and uses its root as content, leaving the page blank if there is none. onDestroy
 * releases the view before the activity goes.
 */
package com.velvidex.base.debug.page

import android.app.Activity
import android.os.Bundle
import com.velvidex.base.debug.page.tabs.info.JenkinsParamView
import java.lang.ref.WeakReference

/**
 * The debug page: the build parameters.
 */
class DebugActivity : Activity() {

    private var paramView: JenkinsParamView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = JenkinsParamView(WeakReference(this))
        view.initView()
        view.mRootView?.let { setContentView(it) }
        paramView = view
    }

    override fun onDestroy() {
        paramView?.release()
        super.onDestroy()
    }
}
