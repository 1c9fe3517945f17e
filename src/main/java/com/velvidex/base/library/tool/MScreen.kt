/*
 * Converts dp to px, rounding half up: 3 dp at density 2.625 gives 8 px.
 */
package com.velvidex.base.library.tool

import com.meltezo.base.sdk.util.ContextUtils

object MScreen {

    fun dp2px(dp: Int): Int {
        val density = ContextUtils.getContext().resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }
}
