/*
 * True only when the manifest flavor is exactly "market", case included.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp

object FlavorUtils {

    private const val MARKET_FLAVOR = "market"

    fun isMarketApp() = BaseApp.appInfo.flavor() == MARKET_FLAVOR
}
